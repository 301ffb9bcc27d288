/*
 * Reuses UserInfoPresenter unchanged, typed to WxLoginContract.WxLoginView; it offers only
 * getUserInfo.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.mvp.view.WxLoginContract;

public class WxLoginPresenter extends UserInfoPresenter<WxLoginContract.WxLoginView> {
}
