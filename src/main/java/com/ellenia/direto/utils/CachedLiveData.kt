package com.ellenia.direto.utils

import androidx.lifecycle.LiveData
import rx.Observable
import timber.log.Timber

/**
 * Subscribes to the source once and keeps its latest value for observers.
 */
class CachedLiveData<T>(source: Observable<out T?>) : LiveData<T>() {

    init {
        @Suppress("UNCHECKED_CAST")
        (source as Observable<T?>).subscribe({ postValue(it) }, { Timber.e(it, "CachedLiveData source failed") })
    }
}
