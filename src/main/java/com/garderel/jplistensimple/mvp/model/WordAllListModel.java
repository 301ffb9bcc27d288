/*
 * Sends the word list's two requests, collect toggling and PDF export, each built against its own
 * fixed URL and run through Requests.run with the callback's success and error.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.WordAllListContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import io.reactivex.disposables.Disposable;

public class WordAllListModel implements WordAllListContract.WordAllListModel {
    @Override
    public Disposable updateWordCollect(String userId, String wordId, String type, String appId,
                                        WordAllListContract.CollectCallback callback) {
        // The type string goes to the server unchanged; the presenter treats "del" as a removal.
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().updateWordCollect(
                Constant.UPDATE_COLLECT_WORD_URL, userId, wordId, type, appId), callback::success, callback::error);
    }

    @Override
    public Disposable getWordToPDF(int userId, String artifact, String bookVersion, WordAllListContract.PdfCallback callback) {
        // userId is an int here, unlike the String id of the collect request.
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().getWordToPDF(
                Constant.WORD_PDF_URL, userId, artifact, bookVersion), callback::success, callback::error);
    }
}
