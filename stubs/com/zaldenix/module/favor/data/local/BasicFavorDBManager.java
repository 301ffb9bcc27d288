package com.zaldenix.module.favor.data.local;

import android.content.Context;

/** Stand-in for the maker's favourites database (not in this repo). */
public class BasicFavorDBManager {
    public static void init(Context context) {
    }
}
