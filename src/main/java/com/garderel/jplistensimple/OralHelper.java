/*
 * Answers the oral-show module's questions about the user by reading the account manager fresh on
 * each call, so a login or logout shows up at once. Shares go out as a webpage through the shared
 * share executor. They appear over the passed context when it is a Context, and otherwise over the
 * screen in front; a toast reports the outcome.
 */
package com.garderel.jplistensimple;

import android.content.Context;

import com.example.oralshow.needinterface.INeedHelpInterFace;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.util.ToastUtil;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.util.HashMap;

/**
 * The app's side of the oral-show module: the signed-in user from the account, and shares through
 * the app's share executor, shown over the screen in front (the module passes no context).
 */
public class OralHelper implements INeedHelpInterFace {
    @Override
    public boolean isVip() {
        return AccountManager.newInstance().isVip();
    }

    @Override
    public String getUserid() {
        // Turns the numeric user id into the string form the module expects.
        return String.valueOf(AccountManager.newInstance().getUserId());
    }

    @Override
    public boolean isLogin() {
        return AccountManager.newInstance().isLogin();
    }

    @Override
    public String getApptype() {
        return "biaori";
    }

    @Override
    public void shared(Object context, String imageUrl, String linkUrl, String text, String title, String extra) {
        // The module types the context as Object. Anything that is not a Context, null included,
        // falls back to the front activity, and that may itself be null if no screen has been seen
        // or it has been collected.
        Context shown = context instanceof Context ? (Context) context : MyApplication.getInstance().getCurrentActivity();
        ShareExecutor.getInstance().oneKeyShare(shown, new ShareObject(title, text, linkUrl, imageUrl), "webpage", new ShareListener() {
            @Override
            public void onComplete(String platformName, HashMap<String, Object> res) {
                ToastUtil.showToast(shown, "分享成功");
            }

            @Override
            public void onError(String platformName, Throwable throwable, HashMap<String, Object> res) {
                ToastUtil.showToast(shown, "分享失败");
            }

            @Override
            public void onCancel(String platformName, HashMap<String, Object> res) {
                ToastUtil.showToast(shown, "分享已取消");
            }
        });
    }
}
