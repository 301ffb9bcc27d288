package com.zaldenix.imooclib;

import android.content.Context;

/** Stand-in for the maker's micro-course library (not in this repo): takes its settings. */
public class IMooc {
    public static void init(Context context, String appId, String appName) {
    }

    public static void setEnableShare(boolean enable) {
    }

    public static void setAdAppId(String adAppId) {
    }

    public static void setEnableAd(boolean enable) {
    }

    public static void setYdsdkTemplateKey(String csj, String ylh, String ks, String bd, String other) {
    }

    /** A course bought from the app: the library would unlock it. */
    public static void notifyCoursePurchased() {
    }
}
