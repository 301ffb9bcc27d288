package com.zaldenix.module.toolbox;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Stand-in for the maker's toolbox encoder (not in this repo): Base64 of the UTF-8 text. */
public class EnDecodeUtils {
    public static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
