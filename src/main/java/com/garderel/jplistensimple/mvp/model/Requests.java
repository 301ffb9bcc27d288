package com.garderel.jplistensimple.mvp.model;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** Runs a model's request off the main thread and delivers its reply or error on it. */
final class Requests {
    static <T> Disposable run(Observable<T> request, Consumer<T> success, Consumer<Exception> error) {
        return request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, e -> error.accept(e instanceof Exception ? (Exception) e : new Exception(e)));
    }
}
