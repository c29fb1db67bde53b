package com.ellenia.direto.utils;

import rx.Subscriber;

import timber.log.Timber;

/**
 * Both empty overrides drop their calls; the Throwable override only logs it.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    @Override
    public final void ai_() {
    }

    @Override
    public final void a(T t) {
    }

    @Override
    public final void a(Throwable throwable) {
        Timber.c(throwable, "Error on OnNextSubscriber", new Object[0]);
    }
}
