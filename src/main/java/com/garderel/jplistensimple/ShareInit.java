package com.garderel.jplistensimple;

import android.content.Context;

/**
 * Sets up sharing. Runs on its own thread from AppInit.create.
 */
public class ShareInit {
    public void initShare(Context context) {
    }
}
