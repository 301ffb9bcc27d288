/*
 * Builds one Retrofit service lazily and shares it; the models and DataManager reach the server
 * through getInstance().getRetrofitService().
 */
package com.garderel.jplistensimple.network.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.example.commonlibrary.CommonConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's Retrofit client. Replies of Call requests are delivered on the main thread.
 */
public class HttpRetrofitManager {
    private static HttpRetrofitManager instance;
    private final RetrofitService retrofitService;

    private HttpRetrofitManager() {
        Handler main = new Handler(Looper.getMainLooper());
        // Connects within 15 seconds and waits up to 30 seconds for each read; the write timeout
        // stays at OkHttp's default.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL without a trailing slash, hence the added "/"; because each
        // method passes an absolute @Url, the base URL only resolves relative ones.
        // callbackExecutor governs only Call.enqueue callbacks, while the RxJava2 types run on the
        // thread where they are subscribed.
        retrofitService = new Retrofit.Builder()
                .baseUrl(CommonConstant.SERVER + "/")
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    public static synchronized HttpRetrofitManager getInstance() {
        // Because the method is synchronized, concurrent first calls build only one instance.
        if (instance == null) {
            instance = new HttpRetrofitManager();
        }
        return instance;
    }

    public RetrofitService getRetrofitService() {
        return retrofitService;
    }
}
