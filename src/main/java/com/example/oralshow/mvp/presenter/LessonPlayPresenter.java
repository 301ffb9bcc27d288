/*
 * Sends collect and uncollect requests on an I/O thread and reports each outcome to the attached
 * view on the main thread. Every request is held in one CompositeDisposable, which detachView
 * clears.
 */
package com.example.oralshow.mvp.presenter;

import com.example.oralshow.mvp.model.NetWorkManager;
import com.example.oralshow.mvp.view.LessonPlayContract;
import com.example.oralshow.network.UrlConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/** The lesson screen's collecting: adds ("insert") or removes ("del") a lesson of a topic from the user's favourites. */
public class LessonPlayPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private LessonPlayContract.LessonPlayView view;

    public void attchView(LessonPlayContract.LessonPlayView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        // Clearing disposes requests still in flight, so their replies never reach the view after
        // it is detached.
        requests.clear();
    }

    public void updateCollect(String userId, String voaId, String groupName, String flag, int num, String appId,
                              String type, String topic, String format) {
        requests.add(NetWorkManager.getInstance().service().updateCollect(UrlConstant.UPDATE_COLLECT, userId, voaId,
                groupName, flag, num, appId, type, topic, format)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // Only result "200" counts as done, and the view then gets the request's type.
                    // The constant is compared first, so a null result falls into the failure
                    // toast.
                    if ("200".equals(reply.result)) view.updateCollect(type, "collect", "1");
                    else view.toast("收藏失败");
                }, e -> view.toast("网络异常")));
    }
}
