/*
 * Wraps the two favourite calls of the app's Retrofit service. Each one builds the request from
 * its URL constant and the caller's values, then hands it to Requests.run. Each returns the
 * Disposable, so the caller can cancel the request.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.CollectContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import io.reactivex.disposables.Disposable;

/** The user's favourites on the server: the list (newest first, at most limit), and adding ("insert") or removing ("del") one. */
public class CollectModel implements CollectContract.CollectModel {
    /**
     * The reply and any error arrive on the main thread through the callback's success and error
     * methods.
     */
    @Override
    public Disposable getCollect_wx(String uid, String token, String version, int flag, int flag1, int limit,
                                    CollectContract.CollectCallback callback) {
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().getCollect(Constant.COLLECT_LIST_URL,
                uid, token, version, flag, flag1, limit), callback::success, callback::error);
    }

    @Override
    public Disposable updateCollect_wx(String userId, String voaId, int categoryId, String extra, int funId, String type,
                                       String token, CollectContract.UpdateCallback callback) {
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().updateCollect(Constant.COLLECT_UPDATE_URL,
                userId, voaId, categoryId, extra, funId, type, token), callback::success, callback::error);
    }
}
