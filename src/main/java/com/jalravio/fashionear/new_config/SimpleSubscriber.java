package com.jalravio.fashionear.new_config;

import android.util.Log;

import rx.Subscriber;

/**
 * Subscriber for RxNoHttp requests. Callers override onNext, and onCompleted or onError only when
 * they need them; both may be called through super.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("SimpleSubscriber", "request failed", e);
    }
}
