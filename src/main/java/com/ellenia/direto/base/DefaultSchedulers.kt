package com.ellenia.direto.base

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Work on the io scheduler, results on the main thread.
 */
object DefaultSchedulers {

    @JvmStatic
    fun <T> applySchedulers(): Observable.Transformer<T, T> =
        Observable.Transformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
}
