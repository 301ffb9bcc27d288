/*
 * Sends the splash screen's two requests: each method builds the service call against a fixed URL
 * from Constant and hands it to Requests.run, returning the Disposable for the presenter to track.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.SplashContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import io.reactivex.disposables.Disposable;

/** The start's requests: the splash ad entries of the app, and the app check. */
public class SplashModel implements SplashContract.SplashModel {
    @Override
    public Disposable getAdEntryAll(String type, int adSource, String version, SplashContract.Callback callback) {
        // The service emits the whole list of entries, which is the type Callback.success takes,
        // so no mapping happens here.
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().getAdEntryAll(Constant.AD_ENTRY_URL,
                type, adSource, version), callback::success, callback::error);
    }

    @Override
    public Disposable getRegisterAll(String token, String sign, SplashContract.RegisterCallback callback) {
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().getRegisterAll(Constant.APP_CHECK_URL,
                token, sign), callback::success, callback::error);
    }
}
