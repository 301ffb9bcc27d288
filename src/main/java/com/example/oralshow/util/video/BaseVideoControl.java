/*
 * Base class for video controls that adds two optional listeners: one for going back and one for
 * casting. Subclasses fire them from their own buttons.
 */
package com.example.oralshow.util.video;

import android.content.Context;

import com.devbrackets.android.exomedia.ui.widget.VideoControls;

/** The controls over the lesson video: going back, and casting to a TV. */
public abstract class BaseVideoControl extends VideoControls {
    /**
     * Each callback stays null until it is set, so code that fires it must check for null first.
     */
    protected BackCallback backCallback;
    protected ToTvCallback toTvCallback;

    public interface BackCallback {
        void onBack();
    }

    public interface ToTvCallback {
        void onToTv();
    }

    public BaseVideoControl(Context context) {
        super(context);
    }

    public void setBackCallback(BackCallback backCallback) {
        this.backCallback = backCallback;
    }

    public void setToTvCallBack(ToTvCallback toTvCallback) {
        this.toTvCallback = toTvCallback;
    }
}
