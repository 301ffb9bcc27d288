/*
 * Drives the word list's collect toggling and PDF export: each call starts a model request, adds
 * its Disposable through addSubscribe, and turns the reply into a view update or a toast.
 */
package com.garderel.jplistensimple.mvp.presenter;

import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.mvp.model.WordAllListModel;
import com.garderel.jplistensimple.mvp.model.bean.WordPdfBean;
import com.garderel.jplistensimple.mvp.view.WordAllListContract;

import java.net.UnknownHostException;

public class WordAllListPresenter extends BasePresenter<WordAllListContract.WordAllListView, WordAllListContract.WordAllListModel>
        implements WordAllListContract.WordAllListPresenter {
    @Override
    protected WordAllListContract.WordAllListModel initModel() {
        return new WordAllListModel();
    }

    /** Collects ("insert") or uncollects ("del") a word on the server; an uncollected word leaves the view. */
    @Override
    public void updateWordCollect(String userId, String wordId, String type, String appId) {
        addSubscribe(model.updateWordCollect(userId, wordId, type, appId, new WordAllListContract.CollectCallback() {
            @Override
            public void success(GeneralResponce<Object> response) {
                // A result other than "1", including a null result, toasts for either type; on
                // success only "del" changes the view, so an "insert" succeeds silently. Example:
                // type "del" with result "1" calls cancelCollect(wordId).
                if (!"1".equals(response.getResult())) {
                    view.toast("操作失败");
                } else if ("del".equals(type)) {
                    view.cancelCollect(wordId);
                }
            }

            @Override
            public void error(Exception e) {
                // Failures other than an unknown host show nothing.
                if (e instanceof UnknownHostException) view.toast("请求超时");
            }
        }));
    }

    @Override
    public void getWordToPDF(int userId, String artifact, String bookVersion) {
        addSubscribe(model.getWordToPDF(userId, artifact, bookVersion, new WordAllListContract.PdfCallback() {
            @Override
            public void success(WordPdfBean bean) {
                // The view gets the bean only when the result is "1"; any other result, null
                // included, toasts instead.
                if ("1".equals(bean.getResult())) view.getWordToPDF(bean);
                else view.toast("导出失败");
            }

            @Override
            public void error(Exception e) {
                if (e instanceof UnknownHostException) view.toast("请求超时");
            }
        }));
    }
}
