/*
 * Implements the share contract on top of ShareSDK. oneKeyShare opens the SDK's platform picker
 * with any configured platforms hidden, and fills the share parameters only once the user picks a
 * platform; share targets one named platform directly. Both routes fill parameters through
 * setupShareParams, which maps the six supported platform names and the share types text, image
 * and webpage onto ShareSDK fields. Both routes report results through a listener adapter that
 * wraps the SDK's code and data into a map.
 */
package com.zaldenix.share.mob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zaldenix.share.IShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.util.HashMap;

import timber.log.Timber;

public class MobShareExecutor implements IShareExecutor {

    /**
     * Starts empty, so no platform is hidden; setPlatformHidden replaces the whole array rather
     * than adding to it.
     */
    private String[] mHiddenPlatforms = new String[0];

    /**
     * Calling with no arguments gives an empty array and clears hiding; a null array is tolerated
     * because oneKeyShare checks for it.
     */
    public MobShareExecutor setPlatformHidden(String... mobPlatformNames) {
        mHiddenPlatforms = mobPlatformNames;
        return this;
    }

    public String[] getHiddenPlatforms() {
        return mHiddenPlatforms;
    }

    @Override
    public void oneKeyShare(Context context, final ShareObject stuff, final String shareType, ShareListener listener) {
        OnekeyShare oks = new OnekeyShare();
        // The callback runs for whichever platform the user picks. A platform outside the six
        // mapped ones yields an empty name, and setupShareParams then sets nothing.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                setupShareParams(stuff, toPlatformName(platform), shareType, paramsToShare);
            }
        });
        oks.setCallback(new PlatformActionListenerImpl(listener));
        // Names are passed unchanged to addHiddenPlatform, all before show is called.
        if (mHiddenPlatforms != null && mHiddenPlatforms.length > 0) {
            for (String platform : mHiddenPlatforms) {
                oks.addHiddenPlatform(platform);
            }
        }
        oks.show(context);
    }

    @Override
    public void share(Context context, ShareObject stuff, String platformName, String shareType, ShareListener listener) {
        // An unknown name maps to null, so nothing is shared and the listener gets no callback. A
        // null name throws from the string switch in toMobPlatform.
        Platform platform = toMobPlatform(platformName);
        if (platform != null) {
            Platform.ShareParams params = new Platform.ShareParams();
            setupShareParams(stuff, platformName, shareType, params);
            // The listener is attached before share is called so the outcome of this call reaches
            // it.
            platform.setPlatformActionListener(new PlatformActionListenerImpl(listener));
            platform.share(params);
        } else {
            Timber.w("unsupported platform: %s", platformName);
        }
    }

    /**
     * Writes fields of params according to platformName and shareType. An unmatched platform name
     * or share type leaves params untouched. A null platformName, or a null shareType for a
     * matched platform, throws NullPointerException from the string switch. For example, Wechat
     * with image sets only the type code and imageUrl.
     */
    private void setupShareParams(ShareObject stuff, String platformName, String shareType, Platform.ShareParams params) {
        switch (platformName) {
            case "QQ":
                switch (shareType) {
                    case "text":
                        params.setShareType(1);
                        params.setText(stuff.text);
                        break;
                    case "webpage":
                        params.setShareType(4);
                        params.setText(stuff.text);
                        params.setImageUrl(stuff.imageUrl);
                        params.setTitle(stuff.title);
                        params.setTitleUrl(stuff.shareUrl);
                        break;
                    case "image":
                        params.setShareType(2);
                        params.setImageUrl(stuff.imageUrl);
                        break;
                }
                // fall through
            case "QZone":
                // Reached for QZone and, through the fall-through, for QQ, so for QQ any field set
                // here replaces the one set above.
                switch (shareType) {
                    case "text":
                        params.setShareType(1);
                        params.setTitle(stuff.title);
                        params.setTitleUrl(stuff.shareUrl);
                        params.setText(stuff.text);
                        params.setSite(stuff.title);
                        params.setSiteUrl(stuff.shareUrl);
                        break;
                    case "webpage":
                        params.setShareType(4);
                        params.setImageUrl(stuff.imageUrl);
                        params.setUrl(stuff.shareUrl);
                        params.setText(stuff.text);
                        params.setTitle(stuff.title);
                        params.setTitleUrl(stuff.shareUrl);
                        params.setSite(stuff.title);
                        params.setSiteUrl(stuff.shareUrl);
                        break;
                    case "image":
                        params.setShareType(2);
                        params.setTitle(stuff.title);
                        params.setTitleUrl(stuff.shareUrl);
                        params.setText(stuff.text);
                        params.setImageUrl(stuff.imageUrl);
                        params.setSite(stuff.title);
                        params.setSiteUrl(stuff.shareUrl);
                        break;
                }
                // fall through
            case "SinaWeibo":
                switch (shareType) {
                    case "text":
                        params.setShareType(1);
                        params.setText(stuff.text);
                        break;
                    case "image":
                        params.setShareType(2);
                        params.setText(stuff.text);
                        params.setImageUrl(stuff.imageUrl);
                        break;
                    case "webpage":
                        params.setShareType(4);
                        params.setText(stuff.text);
                        params.setImageUrl(stuff.imageUrl);
                        params.setTitle(stuff.title);
                        params.setUrl(stuff.shareUrl);
                        break;
                }
                // fall through
            case "Wechat":
            case "WechatMoments":
            case "WechatFavorite":
                // Every platform name in the outer switch reaches this block. It matches the same
                // three share types, so the type code it sets is the final one for each; the break
                // after it is the outer switch's only exit.
                switch (shareType) {
                    case "text":
                        params.setShareType(1);
                        params.setTitle(stuff.title);
                        params.setText(stuff.text);
                        break;
                    case "image":
                        params.setShareType(2);
                        params.setImageUrl(stuff.imageUrl);
                        break;
                    case "webpage":
                        params.setShareType(4);
                        params.setTitle(stuff.title);
                        params.setText(stuff.text);
                        params.setImageUrl(stuff.imageUrl);
                        params.setUrl(stuff.shareUrl);
                        break;
                }
                break;
        }

    }

    @Override
    public void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only logs; outcomes from this class reach callers through PlatformActionListenerImpl
        // instead.
        Timber.i("nothing to do on share activity result");
    }

    /**
     * Compares the platform's name against each supported platform's NAME constant and returns the
     * library's name, or an empty string for any other platform.
     */
    public static String toPlatformName(Platform platform) {
        if (QQ.NAME.equals(platform.getName())) {
            return "QQ";
        }
        if (QZone.NAME.equals(platform.getName())) {
            return "QZone";
        }
        if (SinaWeibo.NAME.equals(platform.getName())) {
            return "SinaWeibo";
        }
        if (Wechat.NAME.equals(platform.getName())) {
            return "Wechat";
        }
        if (WechatMoments.NAME.equals(platform.getName())) {
            return "WechatMoments";
        }
        if (WechatFavorite.NAME.equals(platform.getName())) {
            return "WechatFavorite";
        }
        return "";
    }

    /**
     * Reverse of toPlatformName for the same six names, fetching the platform from ShareSDK. Any
     * other name gives null.
     */
    public static Platform toMobPlatform(String platformName) {
        switch (platformName) {
            case "QQ":
                return ShareSDK.getPlatform(QQ.NAME);
            case "QZone":
                return ShareSDK.getPlatform(QZone.NAME);
            case "SinaWeibo":
                return ShareSDK.getPlatform(SinaWeibo.NAME);
            case "Wechat":
                return ShareSDK.getPlatform(Wechat.NAME);
            case "WechatMoments":
                return ShareSDK.getPlatform(WechatMoments.NAME);
            case "WechatFavorite":
                return ShareSDK.getPlatform(WechatFavorite.NAME);
            default:
                return null;
        }
    }


    /**
     * Adapts ShareSDK callbacks to ShareListener. Each callback builds a fresh map with the SDK's
     * int under "code", converts the platform to the library's name, and skips the call when the
     * listener is null.
     */
    private static class PlatformActionListenerImpl implements PlatformActionListener {

        private ShareListener listener;

        public PlatformActionListenerImpl(ShareListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("code", i);
            // The SDK's result map is stored under "map" only when non-null, so listeners must
            // allow that key to be absent.
            if (hashMap != null) {
                res.put("map", hashMap);
            }
            if (listener != null) {
                listener.onComplete(toPlatformName(platform), res);
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("code", i);
            if (listener != null) {
                // The throwable is passed separately; the map holds only the code.
                listener.onError(toPlatformName(platform), throwable, res);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            HashMap<String, Object> res = new HashMap<>();
            res.put("code", i);
            if (listener != null) {
                listener.onCancel(toPlatformName(platform), res);
            }
        }
    }
}
