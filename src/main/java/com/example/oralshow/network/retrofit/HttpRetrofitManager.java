package com.example.oralshow.network.retrofit;

import com.example.oralshow.mvp.model.NetWorkManager;

/** The oral-show module's Retrofit client (NetWorkManager's), for the screens' direct requests. */
public class HttpRetrofitManager {
    private static final HttpRetrofitManager INSTANCE = new HttpRetrofitManager();

    public static HttpRetrofitManager getInstance() {
        return INSTANCE;
    }

    public OralService getRetrofitService() {
        return NetWorkManager.getInstance().service();
    }
}
