package com.example.oralshow.mvp.model;

import android.os.Handler;
import android.os.Looper;

import com.example.commonlibrary.CommonConstant;
import com.example.oralshow.network.retrofit.OralService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The oral-show module's network client. init() builds it; a request made before that builds it
 * then. Replies of Call requests are delivered on the main thread.
 */
public class NetWorkManager {
    private static final NetWorkManager INSTANCE = new NetWorkManager();
    private OralService service;

    public static NetWorkManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (service != null) return;
        Handler main = new Handler(Looper.getMainLooper());
        service = new Retrofit.Builder().baseUrl(CommonConstant.SERVER + "/").callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(OralService.class);
    }

    public synchronized OralService service() {
        init();
        return service;
    }
}
