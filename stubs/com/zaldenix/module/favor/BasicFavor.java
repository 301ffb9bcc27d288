package com.zaldenix.module.favor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's favourites module (not in this repo): keeps its settings. */
public class BasicFavor {
    public static volatile String appId;
    public static final List<String> typeFilter = new ArrayList<>();

    public static void init(Context context, String appId) {
        BasicFavor.appId = appId;
    }

    public static void setTypeFilter(List<String> types) {
        typeFilter.clear();
        typeFilter.addAll(types);
    }
}
