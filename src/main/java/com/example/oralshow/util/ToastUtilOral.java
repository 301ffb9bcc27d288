/*
 * Shows a message briefly, as a short toast over the given context.
 */
package com.example.oralshow.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtilOral {
    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
