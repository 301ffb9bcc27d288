/*
 * A CustomDialog in the WaitingDialog style with the waiting layout; callers show and dismiss it.
 */
package com.garderel.jplistensimple.view;

import android.content.Context;

import com.garderel.jplistensimple.R;

/** A "loading" dialog. */
public class LoadingView extends CustomDialog {
    public LoadingView(Context context) {
        super(context, R.style.WaitingDialog);
        setContentView(R.layout.dialog_waiting);
    }
}
