package com.ellenia.direto.viewmodel

import rx.functions.Action1

/**
 * Shows the Play services message that matches the error.
 */
class LocationErrorAction(private val model: BrandViewModel) : Action1<Throwable> {

    override fun call(error: Throwable) {
        model.errorResId.postValue(BrandViewModel.getPlayServicesErrorMessage(error))
    }
}
