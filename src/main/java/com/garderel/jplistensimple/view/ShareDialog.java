/*
 * Shows a list of five platforms in an AlertDialog and, on a pick, fills ShareSDK share parameters
 * from the Shareable and shares on that platform, with the set listener receiving the outcome. The
 * setters chain and must all run before show, since the title is read there and the content and
 * listener on the click. shareScore wires this up with toasts for failure and cancel and a
 * callback for success.
 */
package com.garderel.jplistensimple.view;

import android.app.AlertDialog;
import android.content.Context;

import com.garderel.jplistensimple.Interface.Shareable;
import com.garderel.jplistensimple.util.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Picks a platform and shares something on it, as a web page with its audio. */
public class ShareDialog {
    /**
     * PLATFORMS and LABELS are parallel: the tapped label's index selects the platform, so both
     * must keep the same order.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME, SinaWeibo.NAME};
    private static final String[] LABELS = {"微信好友", "微信朋友圈", "QQ好友", "QQ空间", "新浪微博"};
    private final Context context;
    private String title;
    private Shareable stuff;
    private PlatformActionListener listener;

    /** A share went through on a kind of platform: 45 for friends (QQ, WeChat), 46 for the others. */
    public interface OnShared {
        void shared(int type);
    }

    /** Shares a scored sentence; a done share is reported with its kind of platform. */
    public static void shareScore(Context context, Shareable stuff, OnShared onShared) {
        new ShareDialog(context).setShareTitle("分享").setShareStuff(stuff).setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // QQ and WeChat friends give 45; WeChat Moments, QZone and Weibo give 46.
                onShared.shared(platform.getName().equals(QQ.NAME) || platform.getName().equals(Wechat.NAME) ? 45 : 46);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failures and cancels only show a toast; onShared hears of completed shares only.
                ToastUtil.showToast(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(context, "分享已取消");
            }
        }).show();
    }

    public ShareDialog(Context context) {
        this.context = context;
    }

    public ShareDialog setShareTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setShareStuff(Shareable stuff) {
        this.stuff = stuff;
        return this;
    }

    public ShareDialog setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(LABELS, (dialog, which) -> {
                    Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                    Platform.ShareParams params = new Platform.ShareParams();
                    params.setShareType(4);
                    // Title, short text, image and page address all come from the Shareable; the
                    // address serves as both the link and the title's link.
                    params.setTitle(stuff.getShareTitle());
                    params.setText(stuff.getShareShortText());
                    params.setImageUrl(stuff.getShareImageUrl());
                    params.setUrl(stuff.getShareUrl());
                    params.setTitleUrl(stuff.getShareUrl());
                    // The listener goes on the platform before share, so the platform reports the
                    // outcome to it.
                    platform.setPlatformActionListener(listener);
                    platform.share(params);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
