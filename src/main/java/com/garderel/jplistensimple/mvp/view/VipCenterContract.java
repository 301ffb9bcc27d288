/*
 * Gives VipCenterPresenter a view type that adds nothing to UserInfoContract.UserInfoView.
 */
package com.garderel.jplistensimple.mvp.view;

public interface VipCenterContract {
    interface VipCenterView extends UserInfoContract.UserInfoView {
    }
}
