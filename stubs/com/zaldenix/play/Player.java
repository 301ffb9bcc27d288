package com.zaldenix.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for the maker's audio player library (not in this repo), on Android's MediaPlayer.
 * prepareAndPlay prepares asynchronously and plays when ready; a start before that does nothing.
 * The listeners are looked up when their event fires, so they may be set after prepareAndPlay.
 */
public class Player {
    private enum State {IDLE, INITIALIZED, PREPARING, PLAYING, PAUSED, COMPLETED}

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private State state = State.IDLE;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnPreparedListener onPreparedListener;

    public Player() {
        mediaPlayer.setOnPreparedListener(mp -> {
            state = State.PLAYING;
            mp.start();
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            state = State.COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
        });
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void initialize(Context context, Uri uri) {
        reset();
        try {
            mediaPlayer.setDataSource(context, uri);
            state = State.INITIALIZED;
        } catch (IOException | RuntimeException e) {
            state = State.IDLE;
        }
    }

    public void prepareAndPlay() {
        if (state != State.INITIALIZED) return;
        state = State.PREPARING;
        mediaPlayer.prepareAsync();
    }

    public void start() {
        if (state == State.PAUSED || state == State.COMPLETED) {
            mediaPlayer.start();
            state = State.PLAYING;
        }
    }

    public void pause() {
        if (state == State.PLAYING) {
            mediaPlayer.pause();
            state = State.PAUSED;
        }
    }

    public void reset() {
        mediaPlayer.reset();
        state = State.IDLE;
    }

    public void release() {
        mediaPlayer.release();
        state = State.IDLE;
    }

    public int getCurrentPosition() {
        return state == State.IDLE || state == State.INITIALIZED || state == State.PREPARING ? 0 : mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return state == State.IDLE || state == State.INITIALIZED || state == State.PREPARING ? 0 : mediaPlayer.getDuration();
    }

    public boolean isIdle() {
        return state == State.IDLE;
    }

    public boolean isPausing() {
        return state == State.PAUSED;
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }
}
