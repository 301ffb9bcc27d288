/*
 * Sends a quick sign-up request to Constant.API_URL through Requests.run, which delivers the reply
 * or the error to the callback on the main thread.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.QuickRegistrationContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import io.reactivex.disposables.Disposable;

public class QuickRegistrationModel implements QuickRegistrationContract.QuickRegistrationModel {
    @Override
    public Disposable register(int type, String appVersion, String nickName, String password, String account, int sex,
                               String platform, String extra, String uid, QuickRegistrationContract.UserCallback callback) {
        // The fixed code "10009" goes first, ahead of the caller's values, which keep their given
        // order.
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().quickRegister(Constant.API_URL,
                "10009", type, appVersion, nickName, password, account, sex, platform, extra, uid),
                callback::success, callback::error);
    }
}
