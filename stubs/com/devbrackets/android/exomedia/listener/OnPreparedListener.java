package com.devbrackets.android.exomedia.listener;

/** Stand-in for ExoMedia 4.x's prepared listener (not served). */
public interface OnPreparedListener {
    void onPrepared();
}
