package com.zaldenix.module.movies.data.local.db;

import android.content.Context;

/** Stand-in for the maker's movies-module database (not in this repo). */
public class DBManager {
    public static void init(Context context) {
    }
}
