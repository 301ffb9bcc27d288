package com.garderel.jplistensimple.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.garderel.jplistensimple.BuildConfig;
import com.garderel.jplistensimple.R;
import com.garderel.jplistensimple.mvp.model.bean.AdEntryBean;
import com.garderel.jplistensimple.mvp.model.bean.AppCheckResponse;
import com.garderel.jplistensimple.mvp.presenter.SplashPresenter;
import com.garderel.jplistensimple.mvp.view.SplashContract;
import com.zaldenix.module.toolbox.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The launcher: asks for the app's splash ad entry and for the app check, then opens the home
 * once the check has answered (or after a few seconds without an answer).
 */
public class SplashActivity extends AppCompatActivity implements SplashContract.SplashView {
    private static final String APP_ID = "274";
    private static final long LONGEST_WAIT_MS = 3000;
    private final SplashPresenter presenter = new SplashPresenter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable openHome = this::openHome;
    private boolean homeOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        presenter.attchView(this);
        presenter.getAdEntryAll(APP_ID, 1, BuildConfig.VERSION_NAME);
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        presenter.getRegisterAll(APP_ID, MD5.getMD5ofStr(APP_ID + today));
        handler.postDelayed(openHome, LONGEST_WAIT_MS);
    }

    @Override
    public void getAdEntryAllComplete(AdEntryBean bean) {
        // Splash ads come from an ad service, which this app doesn't show.
    }

    @Override
    public void setRegisterAll(AppCheckResponse response) {
        openHome();
    }

    private void openHome() {
        if (homeOpened) return;
        homeOpened = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(openHome);
        presenter.detachView();
    }
}
