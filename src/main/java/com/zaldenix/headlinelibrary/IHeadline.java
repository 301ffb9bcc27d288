package com.zaldenix.headlinelibrary;

import android.content.Context;

/**
 * Entry of the maker's headline library, whose code is not in this repo: it takes the settings
 * the app gives it.
 */
public class IHeadline {
    public static void setDebug(boolean debug) {
    }

    public static void setEnableAd(boolean enable) {
    }

    public static void init(Context context, String appId, String appName) {
    }

    public static void setAdAppId(String adAppId) {
    }

    public static void setYdsdkTemplateKey(String csj, String ylh, String ks, String bd, String other) {
    }

    public static void setEnableShare(boolean enable) {
    }

    public static void setEnableGoStore(boolean enable) {
    }
}
