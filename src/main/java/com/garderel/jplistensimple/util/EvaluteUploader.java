/*
 * Builds a multipart request of text fields and the recording file, then hands it to the shared
 * Retrofit service for the scoring endpoint without waiting; the result reaches the caller's
 * callback.
 */
package com.garderel.jplistensimple.util;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.entity.EvaluteRecordResponse;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Callback;

/**
 * Sends a recording and the text that was read to the scoring server, in the form the daily
 * sentence screen sends it: idIndex 1 for a word, 2 for a sentence.
 */
public class EvaluteUploader {
    public static void upload(String recordPath, String idIndex, String paraId, String newsId, String sentence,
                              Callback<EvaluteRecordResponse> callback) {
        File file = new File(recordPath);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("userId", text(AccountManager.newInstance().getUserId() + ""));
        params.put("IdIndex", text(idIndex));
        params.put("paraId", text(paraId));
        params.put("newsId", text(newsId));
        params.put("type", text("japan"));
        // The key closes the quoted part name and adds a filename, so the file part goes out named
        // "file" with the recording's own file name.
        params.put("file\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        try {
            // URLEncoder writes spaces as "+"; they become "%20", so "good day" is sent as
            // "good%20day".
            params.put("sentence", text(URLEncoder.encode(sentence, "UTF-8").replaceAll("\\+", "%20")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // enqueue returns at once; the callback later gets the parsed reply or the failure.
        HttpRetrofitManager.getInstance().getRetrofitService().uploadSingleFile(Constant.EVALUTE_RECORD, params).enqueue(callback);
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
