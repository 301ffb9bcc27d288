/*
 * Builds, without starting it, an intent for MyWebActivity carrying the url and title as extras;
 * the caller starts it.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;
import android.content.Intent;

import com.garderel.jplistensimple.activity.MyWebActivity;

/** Opens a web page inside the app. */
public class Web {
    public static Intent buildIntent(Context context, String url, String title) {
        return new Intent(context, MyWebActivity.class).putExtra(MyWebActivity.EXTRA_URL, url)
                .putExtra(MyWebActivity.EXTRA_TITLE, title);
    }
}
