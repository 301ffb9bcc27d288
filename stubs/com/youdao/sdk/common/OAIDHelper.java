package com.youdao.sdk.common;

import android.content.Context;

/** Stand-in for the Youdao ad SDK's OAID holder (an ad service, not served). */
public class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setOAID(String oaid) {
    }
}
