package com.garderel.jplistensimple;

import android.app.Application;
import android.content.Context;

import androidx.startup.AppInitializer;

/**
 * The app. Its instance is set in attachBaseContext, before any content provider (and so before
 * {@link AppInit#create}) runs. onCreate makes sure the startup initializer has run and then
 * initialises the SDKs, which AppInit.create has approved the privacy policy for.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.getInstance(this).initializeComponent(AppInit.class);
        AppInit.init(this);
    }
}
