package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/** Stand-in for ExoMedia 4.x's video controls base (not served): a layer over the video. */
public abstract class VideoControls extends RelativeLayout {
    protected VideoView videoView;

    public VideoControls(Context context) {
        super(context);
    }

    void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public abstract void show();

    public abstract void hideDelayed(long delay);
}
