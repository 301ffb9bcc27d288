package com.garderel.jplistensimple;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.startup.AppInitializer;

import com.example.oralshow.OralApplication;
import com.example.oralshow.event.CanPostNewNeedHelpEvent;
import com.example.oralshow.event.NewNeedHelpEvent;
import com.example.oralshow.event.OralLoginEventbus;
import com.garderel.jplistensimple.activity.LoginActivity;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.event.LogoutUserEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.sqlite.ExamSeed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app. Its instance is set in attachBaseContext, before any content provider (and so before
 * {@link AppInit#create}) runs. onCreate makes sure the startup initializer has run, initialises
 * the SDKs, which AppInit.create has approved the privacy policy for, hands the oral-show module
 * what it needs, puts the exam content in place on first start, and answers the app-wide
 * requests: sign in (the app's and the oral-show module's), forget a cancelled account, and the
 * oral-show module's request for its host ({@link OralHelper}, at once, before the module reads it).
 * It keeps the screen in front, for shares asked for without a context.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** The sentences of the exam title being read, shared by its screen and its pages. */
    private final List<DetailInfoBean.ItemListBean.TextListBean> textList = new ArrayList<>();
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static MyApplication getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public List<DetailInfoBean.ItemListBean.TextListBean> getTextList() {
        return textList;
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
        OralApplication.init(this, "274", BuildConfig.FLAVOR);
        OralApplication.setUserid(String.valueOf(AccountManager.newInstance().getUserId()));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        EventBus.getDefault().register(this);
        ExamSeed.seedIfEmpty(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRequest(LoginEventbus event) {
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOralLoginRequest(OralLoginEventbus event) {
        onLoginRequest(new LoginEventbus());
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onOralHostRequest(CanPostNewNeedHelpEvent event) {
        EventBus.getDefault().post(new NewNeedHelpEvent(new OralHelper()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountCancelled(LogoutUserEvent event) {
        AccountManager.newInstance().logout();
    }
}
