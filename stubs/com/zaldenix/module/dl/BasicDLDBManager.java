package com.zaldenix.module.dl;

import android.content.Context;

/** Stand-in for the maker's download-record database (not in this repo). */
public class BasicDLDBManager {
    public static void init(Context context) {
    }
}
