package com.zaldenix.module.toolbox;

import com.google.gson.Gson;

/** Stand-in for the maker's toolbox Gson helper (not in this repo). */
public class GsonUtils {
    public static <T> T toObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
