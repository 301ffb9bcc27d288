package com.zaldenix.dlex.bizs;

import android.content.Context;

/** Stand-in for the maker's download manager library (not in this repo). */
public class DLManager {
    public static void init(Context context, int maxTasks) {
    }
}
