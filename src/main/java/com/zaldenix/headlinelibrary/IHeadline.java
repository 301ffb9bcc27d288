package com.zaldenix.headlinelibrary;

import android.content.Context;

/**
 * Entry of the maker's headline library, whose code is not in this repo: it keeps the settings
 * the app gives it.
 */
public class IHeadline {
    public static volatile String appId;
    public static volatile String appName;
    public static volatile boolean debug;
    public static volatile boolean enableAd;
    public static volatile boolean enableShare;
    public static volatile boolean enableGoStore;

    public static void setDebug(boolean debug) {
        IHeadline.debug = debug;
    }

    public static void setEnableAd(boolean enable) {
        enableAd = enable;
    }

    public static void init(Context context, String appId, String appName) {
        IHeadline.appId = appId;
        IHeadline.appName = appName;
    }

    public static void setAdAppId(String adAppId) {
    }

    public static void setYdsdkTemplateKey(String csj, String ylh, String ks, String bd, String other) {
    }

    public static void setEnableShare(boolean enable) {
        enableShare = enable;
    }

    public static void setEnableGoStore(boolean enable) {
        enableGoStore = enable;
    }
}
