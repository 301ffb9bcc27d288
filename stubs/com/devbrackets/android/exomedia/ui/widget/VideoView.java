package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

/**
 * Stand-in for ExoMedia 4.x's VideoView (not served), on Android's MediaPlayer and a SurfaceView:
 * setting a source prepares it; the listeners hear when it is ready and when it ends.
 */
public class VideoView extends RelativeLayout implements SurfaceHolder.Callback {
    private final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private boolean prepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) onCompletionListener.onCompletion();
        });
    }

    public void setControls(VideoControls controls) {
        controls.setVideoView(this);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoURI(Uri uri) {
        prepared = false;
        player.reset();
        try {
            player.setDataSource(getContext(), uri);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // an unplayable source stays unprepared
        }
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * A start before preparation ends does nothing in this stub, while ExoMedia's VideoView sets
     * play-when-ready, so playback begins once the media is ready.
     */
    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared && player.isPlaying()) player.pause();
    }

    /** Plays again from the start; like a new preparation, the prepared listener then set hears it. */
    public boolean restart() {
        if (!prepared) return false;
        player.seekTo(0);
        player.start();
        post(() -> {
            if (onPreparedListener != null) onPreparedListener.onPrepared();
        });
        return true;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /**
     * The long is cut to an int for MediaPlayer, so a position past Integer.MAX_VALUE milliseconds
     * wraps, whereas ExoMedia passes the long on.
     */
    public void seekTo(long position) {
        if (prepared) player.seekTo((int) position);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
