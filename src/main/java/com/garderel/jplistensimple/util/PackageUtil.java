package com.garderel.jplistensimple.util;

import android.content.Context;

public class PackageUtil {
    /** The app's name, as its launcher shows it. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
