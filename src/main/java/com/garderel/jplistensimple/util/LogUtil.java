/*
 * Sends debug and error messages to Android's log under the one tag jplisten.
 */
package com.garderel.jplistensimple.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "jplisten";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
