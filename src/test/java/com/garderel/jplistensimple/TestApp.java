package com.garderel.jplistensimple;

import android.app.Activity;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The host's part of a start: the manifest's startup provider, then the screen. */
public class TestApp {
    public static <T extends Activity> T start(Class<T> activity) {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.garderel.jplistensimple.androidx-startup");
        T a = Robolectric.buildActivity(activity).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }
}
