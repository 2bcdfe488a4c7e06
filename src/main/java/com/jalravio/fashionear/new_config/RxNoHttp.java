package com.jalravio.fashionear.new_config;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * NoHttp + RxJava: the request runs synchronously on the io scheduler and the subscriber is called
 * on the main thread, with onNext then onCompleted on success, or onError.
 */
public class RxNoHttp {

    public static <T> void request(Context context, final Request<T> request, SimpleSubscriber<Response<T>> subscriber) {
        Observable.create(new Observable.OnSubscribe<Response<T>>() {
            @Override
            public void call(Subscriber<? super Response<T>> s) {
                Response<T> response = NoHttp.startRequestSync(request);
                if (response.isSucceed()) {
                    s.onNext(response);
                    s.onCompleted();
                } else {
                    s.onError(response.getException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
