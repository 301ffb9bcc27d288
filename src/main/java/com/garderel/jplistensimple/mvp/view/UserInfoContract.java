/*
 * Defines the user-details round trip: the presenter takes the request fields, the model adds a
 * Callback and returns a Disposable, and the view receives the reply.
 */
package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.entity.UserInfoResponse;

import io.reactivex.disposables.Disposable;

/** Fetching a user's details (protocol 20001), shared by the screens that refresh the user. */
public interface UserInfoContract {
    interface UserInfoView extends BaseView {
        /**
         * The uid argument is the id that was asked for, passed through by UserInfoPresenter.
         */
        void getUserInfo(UserInfoResponse bean, String uid);
    }

    interface UserInfoPresenter {
        void getUserInfo(String platform, String format, String appid, String protocol, String id, String myid, String sign);
    }

    interface UserInfoModel {
        Disposable getUserInfo(String platform, String format, String appid, String protocol, String id, String myid,
                               String sign, Callback callback);
    }

    interface Callback {
        void success(UserInfoResponse bean);

        void error(Exception e);
    }
}
