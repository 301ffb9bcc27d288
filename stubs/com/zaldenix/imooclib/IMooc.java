package com.zaldenix.imooclib;

import android.content.Context;

/** Stand-in for the maker's micro-course library (not in this repo): keeps its settings. */
public class IMooc {
    public static volatile String appId;
    public static volatile boolean enableShare;
    public static volatile boolean enableAd;

    public static void init(Context context, String appId, String appName) {
        IMooc.appId = appId;
    }

    public static void setEnableShare(boolean enable) {
        enableShare = enable;
    }

    public static void setAdAppId(String adAppId) {
    }

    public static void setEnableAd(boolean enable) {
        enableAd = enable;
    }

    public static void setYdsdkTemplateKey(String csj, String ylh, String ks, String bd, String other) {
    }

    /** A course bought from the app: the library would unlock it. */
    public static volatile int coursesPurchased;

    public static void notifyCoursePurchased() {
        coursesPurchased++;
    }
}
