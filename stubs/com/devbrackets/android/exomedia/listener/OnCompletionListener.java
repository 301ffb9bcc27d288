package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 4.x's completion listener (not served). */
public interface OnCompletionListener {
    void onCompletion();
}
