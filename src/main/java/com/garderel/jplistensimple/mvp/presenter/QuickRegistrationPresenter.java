/*
 * Presenter that sends a registration request through QuickRegistrationModel and maps the returned
 * result code to the view. The call is registered with addSubscribe. A result of "111" delivers
 * the UserBean10009 to registerComplete, while every other result becomes a toast.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.mvp.model.QuickRegistrationModel;
import com.garderel.jplistensimple.mvp.model.bean.UserBean10009;
import com.garderel.jplistensimple.mvp.view.QuickRegistrationContract;

import java.net.UnknownHostException;

public class QuickRegistrationPresenter extends BasePresenter<QuickRegistrationContract.QuickRegistrationView,QuickRegistrationContract.QuickRegistrationModel> implements QuickRegistrationContract.QuickRegistrationPresenter {
    @Override
    protected QuickRegistrationContract.QuickRegistrationModel initModel() {
        return new QuickRegistrationModel();
    }

    @Override
    public void register(int type, String appVersion, String nickName, String password, String account, int sex, String platform, String extra, String uid) {
        addSubscribe(model.register(type, appVersion, nickName, password, account, sex, platform, extra, uid, new QuickRegistrationContract.UserCallback() {
            @Override
            public void success(UserBean10009 userBean) {
                if (userBean.getResult().equals("111")){
                    view.registerComplete(userBean);
                }else if (userBean.getResult().equals("115")){
                    view.toast("此号码已注册");
                }else {
                    view.toast(userBean.getMessage());
                }
            }

            @Override
            public void error(Exception e) {
                // Only UnknownHostException is reported; other errors leave the view unchanged.
                if (e instanceof UnknownHostException){
                    view.toast("请求超时");
                }
            }
        }));
    }
}
