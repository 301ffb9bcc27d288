/*
 * Sends the user-details request to Constant.API_URL through Requests.run, routing the reply to
 * the callback's success and failures to its error, and returns the Disposable so the presenter
 * can cancel it on detach.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.UserInfoContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import io.reactivex.disposables.Disposable;

public class UserInfoModel implements UserInfoContract.UserInfoModel {
    @Override
    public Disposable getUserInfo(String platform, String format, String appid, String protocol, String id, String myid,
                                  String sign, UserInfoContract.Callback callback) {
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().getUserInfo(Constant.API_URL,
                platform, format, appid, protocol, id, myid, sign), callback::success, callback::error);
    }
}
