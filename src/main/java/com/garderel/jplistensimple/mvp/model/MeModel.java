/*
 * Fetches domain and version info from Constant.DOMAIN_URL through Requests.run and returns its
 * Disposable, so the caller can cancel the request.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.MeContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import io.reactivex.disposables.Disposable;

public class MeModel implements MeContract.MeModel {
    @Override
    public Disposable getDomain(int type, String version, String appversion, MeContract.Callback callback) {
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().getDomain(Constant.DOMAIN_URL,
                type, version, appversion), callback::success, callback::error);
    }
}
