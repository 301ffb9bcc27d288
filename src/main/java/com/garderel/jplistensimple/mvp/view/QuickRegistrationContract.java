/*
 * Carries a quick registration through presenter, model and view, ending in registerComplete with
 * the decoded UserBean10009; the view extends BaseView for loading and toasts.
 */
package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.mvp.model.bean.UserBean10009;

import io.reactivex.disposables.Disposable;

public interface QuickRegistrationContract {
    interface QuickRegistrationView extends BaseView {
        void registerComplete(UserBean10009 userBean);
    }

    interface QuickRegistrationPresenter {
        /**
         * The nine arguments match RetrofitService.quickRegister's queries one for one; that
         * method adds only protocol.
         */
        void register(int type, String appVersion, String nickName, String password, String account, int sex,
                      String platform, String extra, String uid);
    }

    interface QuickRegistrationModel {
        Disposable register(int type, String appVersion, String nickName, String password, String account, int sex,
                            String platform, String extra, String uid, UserCallback callback);
    }

    interface UserCallback {
        void success(UserBean10009 userBean);

        void error(Exception e);
    }
}
