package com.umeng.commonsdk;

import android.content.Context;

/** Stand-in for Umeng's analytics SDK (not served): init only records that it ran. */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static volatile boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }
}
