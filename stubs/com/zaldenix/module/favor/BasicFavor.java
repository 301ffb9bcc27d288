package com.zaldenix.module.favor;

import android.content.Context;

import java.util.List;

/** Stand-in for the maker's favourites module (not in this repo): takes its settings. */
public class BasicFavor {
    public static void init(Context context, String appId) {
    }

    public static void setTypeFilter(List<String> types) {
    }
}
