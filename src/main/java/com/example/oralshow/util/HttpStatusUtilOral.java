/*
 * Tells whether the device has a connected network, by asking the connectivity service for its
 * active network.
 */
package com.example.oralshow.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpStatusUtilOral {
    public static boolean checkNetWorkConnect(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
