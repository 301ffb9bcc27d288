package com.example.oralshow;

import android.content.Context;

/**
 * What the oral-show module needs from its host app: the app's context, app id and flavor, and
 * the signed-in user id ("0" when signed out). The host sets them at start and on login/logout.
 */
public class OralApplication {
    private static Context context;
    private static String appid = "";
    private static String flavor = "";
    private static String userid = "0";

    public static void init(Context context, String appid, String flavor) {
        OralApplication.context = context.getApplicationContext();
        OralApplication.appid = appid;
        OralApplication.flavor = flavor;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppid() {
        return appid;
    }

    public static String getFlavor() {
        return flavor;
    }

    public static String getUserid() {
        return userid;
    }

    public static void setUserid(String userid) {
        OralApplication.userid = userid;
    }
}
