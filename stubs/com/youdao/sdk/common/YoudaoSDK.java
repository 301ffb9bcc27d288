package com.youdao.sdk.common;

import android.content.Context;

/** Stand-in for the Youdao ad SDK (an ad service, not served). */
public class YoudaoSDK {
    public static void init(Context context) {
    }
}
