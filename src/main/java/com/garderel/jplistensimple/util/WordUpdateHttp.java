/*
 * Fetches the signed-in user's collected words through the shared Retrofit service without
 * waiting, passes their word ids to the word database's setCollectedWords, and reports the outcome
 * to the handler given at construction, so the message is handled on that handler's thread.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;
import android.os.Handler;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.entity.Word;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.sqlite.dao.WordDao;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Brings the user's collected words from the server into the word database, then tells the
 * handler: 1 when done, 11 when it failed.
 */
public class WordUpdateHttp {
    public static final int GET_SUCCESS = 1;
    public static final int GET_FAIL = 11;
    private final Context context;
    private final Handler handler;

    public WordUpdateHttp(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getCollectionWordFunc() {
        HttpRetrofitManager.getInstance().getRetrofitService().getCollectWords(Constant.COLLECT_WORDS_URL,
                AccountManager.newInstance().getUserId() + "").enqueue(new Callback<GeneralResponce<Word>>() {
            @Override
            public void onResponse(Call<GeneralResponce<Word>> call, Response<GeneralResponce<Word>> response) {
                // A missing body, as on an HTTP error, or any result other than "1" counts as a
                // failure and leaves the database as it was.
                if (response.body() == null || !"1".equals(response.body().getResult())) {
                    handler.sendEmptyMessage(GET_FAIL);
                    return;
                }
                List<Integer> ids = new ArrayList<>();
                // Only the ids of the returned words are kept; an empty data list passes an empty
                // id list.
                for (Word w : response.body().getData()) ids.add(w.getId());
                new WordDao(context).setCollectedWords(ids);
                handler.sendEmptyMessage(GET_SUCCESS);
            }

            @Override
            public void onFailure(Call<GeneralResponce<Word>> call, Throwable t) {
                // Network or parsing failures send the same failure message as a refused reply.
                handler.sendEmptyMessage(GET_FAIL);
            }
        });
    }
}
