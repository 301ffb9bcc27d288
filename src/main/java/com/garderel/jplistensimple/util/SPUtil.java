package com.garderel.jplistensimple.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.garderel.jplistensimple.MyApplication;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class SPUtil {
    public static final String SP_NAME = "jplisten_sp";
    /** Set once the pronunciation data of the word database has been fetched. */
    public static final String KEY_ALREADY_GET_HISTORY = "already_get_history";
    private static SPUtil instance;

    public static synchronized SPUtil Instance() {
        if (instance == null) {
            instance = new SPUtil();
        }
        return instance;
    }

    private SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public int loadInt(String key) {
        return sp().getInt(key, 0);
    }

    /** Like loadInt, with 1 when the key was never stored. */
    public int loadInt1(String key) {
        return sp().getInt(key, 1);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String loadString(String key) {
        return sp().getString(key, "");
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void resetAlreadyGetHistory() {
        sp().edit().remove(KEY_ALREADY_GET_HISTORY).apply();
    }
}
