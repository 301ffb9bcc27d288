/*
 * Builds lesson video addresses from the shared server setting, and copies text to the clipboard.
 */
package com.example.oralshow.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.example.commonlibrary.CommonConstant;

public class OralTextUtil {
    /** A lesson's video, by its category and id. */
    public static String getVedioUrl(String category, String voaId) {
        // For example, category "1" and id "42" give STATIC0_URL + "/1/42.mp4".
        return CommonConstant.STATIC0_URL + "/" + category + "/" + voaId + ".mp4";
    }

    public static void copy2ClipBoard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
