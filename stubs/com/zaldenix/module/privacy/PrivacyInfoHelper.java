package com.zaldenix.module.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/** Stand-in for the maker's privacy-consent library (not in this repo): keeps the consent. */
public class PrivacyInfoHelper {
    private static PrivacyInfoHelper instance;
    private final SharedPreferences sp;

    private PrivacyInfoHelper(Context context) {
        sp = context.getSharedPreferences("privacy_info", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PrivacyInfoHelper(context.getApplicationContext());
    }

    public static PrivacyInfoHelper getInstance() {
        return instance;
    }

    public void putApproved(boolean approved) {
        sp.edit().putBoolean("approved", approved).apply();
    }
}
