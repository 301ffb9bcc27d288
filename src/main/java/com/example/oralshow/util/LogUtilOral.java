/*
 * Writes the module's debug messages to the log under one tag, "oralshow".
 */
package com.example.oralshow.util;

import android.util.Log;

public class LogUtilOral {
    public static void d(String message) {
        Log.d("oralshow", message);
    }
}
