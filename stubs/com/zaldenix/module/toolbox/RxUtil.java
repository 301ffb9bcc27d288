package com.zaldenix.module.toolbox;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** Stand-in for the maker's toolbox Rx helpers (not in this repo). */
public class RxUtil {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    /** Runs the request on the io scheduler, delivers on the main thread, and calls onSubscribe there first. */
    public static <T> SingleTransformer<T, T> applySingleIoSchedulerWith(Consumer<Disposable> onSubscribe) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(onSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
