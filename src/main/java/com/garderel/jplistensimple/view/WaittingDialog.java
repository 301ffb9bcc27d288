package com.garderel.jplistensimple.view;

import android.content.Context;

import com.garderel.jplistensimple.R;

/** The "please wait" dialog: created here, shown and dismissed by the screen. */
public class WaittingDialog {
    public static CustomDialog showDialog(Context context) {
        CustomDialog dialog = new CustomDialog(context, R.style.WaitingDialog);
        dialog.setContentView(R.layout.dialog_waiting);
        dialog.setCancelable(true);
        return dialog;
    }
}
