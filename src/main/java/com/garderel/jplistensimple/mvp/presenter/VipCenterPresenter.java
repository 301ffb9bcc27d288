/*
 * Reuses UserInfoPresenter unchanged, with no overrides, typed to VipCenterContract.VipCenterView.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.mvp.view.VipCenterContract;

public class VipCenterPresenter extends UserInfoPresenter<VipCenterContract.VipCenterView> {
}
