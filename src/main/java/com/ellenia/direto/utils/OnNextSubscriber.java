package com.ellenia.direto.utils;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Subclasses implement only the per-item override; errors are logged, never rethrown.
 */
public abstract class OnNextSubscriber<T> extends Subscriber<T> {
    @Override
    public abstract void a(T t);

    @Override
    public void ai_() {
    }

    @Override
    public void a(Throwable throwable) {
        Timber.c(throwable, "Error on OnNextSubscriber", new Object[0]);
    }
}
