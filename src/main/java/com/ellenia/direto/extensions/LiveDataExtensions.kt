package com.ellenia.direto.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * Hands the next value (the current one if set) to the block, then stops observing. Main thread only.
 */
fun <T> LiveData<T>.observeOnce(block: (T?) -> Unit) {
    observeForever(object : Observer<T> {
        override fun onChanged(value: T?) {
            removeObserver(this)
            block(value)
        }
    })
}

/**
 * Hands every value to the block for as long as the LiveData lives. Main thread only.
 */
fun <T> LiveData<T>.subscribe(block: (T?) -> Unit) = observeForever { block(it) }

/**
 * Before (re)loading: drops the mediator's earlier subscription to the source, so that the source
 * can be added again.
 */
fun <T> MediatorLiveData<T>.withLoading(source: () -> LiveData<*>): MediatorLiveData<T> {
    removeSource(source())
    return this
}
