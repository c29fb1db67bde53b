package com.ellenia.direto.utils;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Subclasses override onNext, or onSuccess and onFailure; errors are logged, never rethrown.
 */
public abstract class OnNextSubscriber<T> extends Subscriber<T> {
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.e(throwable, "Error on OnNextSubscriber");
        onFailure(throwable);
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable throwable) {
    }
}
