/*
 * Applied to a location fragment, shows a generic error message, hides loading, then switches to
 * the error state.
 */
package com.ellenia.direto.presenters

import com.ellenia.bettiesburguer.R
import com.ellenia.direto.fragments.MyLocationFragment

internal class ShowErrorCallback(private val presenter: MyLocationPresenter) :
    Function1<MyLocationFragment, Unit> {
    override operator fun invoke(fragment: MyLocationFragment) {
        // Text comes from the presenter's app resources.
        fragment.showError(presenter.app.getString(R.string.generic_error))
        fragment.hideLoading()
        fragment.showErrorState()
    }
}
