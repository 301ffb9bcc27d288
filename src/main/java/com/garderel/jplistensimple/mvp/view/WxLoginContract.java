/*
 * Extends the user-details view with two callbacks that take WxLoginBean, a class with no fields.
 */
package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.mvp.model.bean.WxLoginBean;

public interface WxLoginContract {
    interface WxLoginView extends UserInfoContract.UserInfoView {
        void getUidByToken(WxLoginBean bean);

        void getWxAppletToken(WxLoginBean bean);
    }
}
