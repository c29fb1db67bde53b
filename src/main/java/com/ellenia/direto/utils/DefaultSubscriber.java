/*
 * RxJava 1 subscriber that ignores every value and completion and only logs errors through Timber;
 * all three methods are final, so subclasses cannot change this.
 */
package com.ellenia.direto.utils;

import rx.Subscriber;

import timber.log.Timber;

public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(T t) {
    }

    @Override
    public final void onError(Throwable throwable) {
        Timber.e(throwable, "Error on OnNextSubscriber");
    }
}
