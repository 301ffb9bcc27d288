package com.garderel.jplistensimple.view;

import android.app.Dialog;
import android.content.Context;

/** A dialog of the app's own style. */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
