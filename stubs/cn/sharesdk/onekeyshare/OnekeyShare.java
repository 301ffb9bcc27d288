package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Stand-in for ShareSDK's one-key share (a sharing service, not served): a list of the platforms
 * not hidden; picking one fills the share through the customize callback and shares on it.
 */
public class OnekeyShare {
    /**
     * The list is fixed to six names in this stub and shown in a plain AlertDialog; ShareSDK's
     * one-key share instead shows its own panel of the platforms registered with the SDK.
     */
    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments", "WechatFavorite", "QQ", "QZone", "SinaWeibo");
    private final List<String> hidden = new ArrayList<>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    public void show(Context context) {
        List<String> shown = new ArrayList<>(PLATFORMS);
        shown.removeAll(hidden);
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(shown.toArray(new String[0]), (dialog, which) -> {
                    Platform platform = ShareSDK.getPlatform(shown.get(which));
                    Platform.ShareParams params = new Platform.ShareParams();
                    if (customizeCallback != null) customizeCallback.onShare(platform, params);
                    platform.setPlatformActionListener(callback);
                    platform.share(params);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
