package com.yd.saas.ydsdk.manager;

import android.content.Context;

/** Stand-in for the YD SaaS ad SDK (an ad service, not served). */
public class YdConfig {
    private static final YdConfig INSTANCE = new YdConfig();

    public static YdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }
}
