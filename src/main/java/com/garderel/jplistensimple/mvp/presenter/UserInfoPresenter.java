/*
 * Generic over the view so that VipCenterPresenter and WxLoginPresenter reuse this fetch with
 * their own view types; the request's Disposable goes to addSubscribe.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.entity.UserInfoResponse;
import com.garderel.jplistensimple.mvp.model.UserInfoModel;
import com.garderel.jplistensimple.mvp.view.UserInfoContract;

import java.net.UnknownHostException;

/** Fetches the user's details and hands them, with the uid asked for, to the view. */
public class UserInfoPresenter<V extends UserInfoContract.UserInfoView>
        extends BasePresenter<V, UserInfoContract.UserInfoModel> implements UserInfoContract.UserInfoPresenter {
    @Override
    protected UserInfoContract.UserInfoModel initModel() {
        return new UserInfoModel();
    }

    @Override
    public void getUserInfo(String platform, String format, String appid, String protocol, String id, String myid, String sign) {
        addSubscribe(model.getUserInfo(platform, format, appid, protocol, id, myid, sign, new UserInfoContract.Callback() {
            @Override
            public void success(UserInfoResponse bean) {
                // Passes the requested id back beside the reply so the view can tell which user
                // the reply belongs to.
                view.getUserInfo(bean, id);
            }

            @Override
            public void error(Exception e) {
                // Only an unknown-host failure reaches the user as a toast; every other error is
                // dropped silently.
                if (e instanceof UnknownHostException) {
                    view.toast("请求超时");
                }
            }
        }));
    }
}
