/*
 * Inflates the lesson video's control layout, wires its back, cast and play/pause buttons, and
 * shows or hides the control bar. hideDelayed schedules a hide, and show or a later hideDelayed
 * cancels it.
 */
package com.example.oralshow.util.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.example.oralshow.R;

/** The lesson video's controls: back, play/pause and cast; they hide themselves after a while. */
public class NormalVideoControl extends BaseVideoControl {
    private View bar;

    public NormalVideoControl(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.oral_video_control, this, true);
        bar = findViewById(R.id.control_bar);
        findViewById(R.id.control_back).setOnClickListener(v -> {
            if (backCallback != null) backCallback.onBack();
        });
        findViewById(R.id.control_tv).setOnClickListener(v -> {
            if (toTvCallback != null) toTvCallback.onToTv();
        });
        findViewById(R.id.control_play).setOnClickListener(v -> {
            // If no video view is attached yet, a tap on play does nothing.
            if (videoView == null) return;
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
        });
    }

    /** The layout of the controls; the one layout here is the portrait lesson screen's (1). */
    public void setMode(int mode) {
    }

    public int getControlVisibility() {
        return bar.getVisibility();
    }

    @Override
    public void show() {
        // Cancelling the pending hide stops a hide that was queued earlier from hiding the bar
        // that was just shown.
        removeCallbacks(hide);
        bar.setVisibility(VISIBLE);
    }

    @Override
    public void hideDelayed(long delay) {
        // Only the latest call counts: hideDelayed(3000) followed by hideDelayed(1000) hides the
        // bar 1000 ms after the second call.
        removeCallbacks(hide);
        postDelayed(hide, delay);
    }

    private final Runnable hide = () -> bar.setVisibility(GONE);
}
