package com.garderel.jplistensimple;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.startup.AppInitializer;

import com.example.oralshow.OralApplication;
import com.garderel.jplistensimple.activity.LoginActivity;
import com.garderel.jplistensimple.entity.DetailInfoBean;
import com.garderel.jplistensimple.event.LoginEventbus;
import com.garderel.jplistensimple.event.LogoutUserEvent;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.sqlite.ExamSeed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app. Its instance is set in attachBaseContext, before any content provider (and so before
 * {@link AppInit#create}) runs. onCreate makes sure the startup initializer has run, initialises
 * the SDKs, which AppInit.create has approved the privacy policy for, hands the oral-show module
 * what it needs, puts the exam content in place on first start, and answers the app-wide
 * requests: sign in, and forget a cancelled account.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    /** The sentences of the exam title being read, shared by its screen and its pages. */
    private final List<DetailInfoBean.ItemListBean.TextListBean> textList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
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
        EventBus.getDefault().register(this);
        ExamSeed.seedIfEmpty(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginRequest(LoginEventbus event) {
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountCancelled(LogoutUserEvent event) {
        AccountManager.newInstance().logout();
    }
}
