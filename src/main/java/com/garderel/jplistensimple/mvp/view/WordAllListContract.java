/*
 * Ties the word list's collect toggling and PDF export to presenter, model and view; both
 * callbacks report network failures through error(Exception).
 */
package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.entity.GeneralResponce;
import com.garderel.jplistensimple.mvp.model.bean.WordPdfBean;

import io.reactivex.disposables.Disposable;

public interface WordAllListContract {
    interface WordAllListView extends BaseView {
        void getWordToPDF(WordPdfBean wordPdfBean);

        /**
         * Receives the wordId of a word removed with type "del", so the view can drop that word.
         */
        void cancelCollect(String id);
    }

    interface WordAllListPresenter {
        void updateWordCollect(String userId, String wordId, String type, String appId);

        void getWordToPDF(int userId, String artifact, String bookVersion);
    }

    interface WordAllListModel {
        Disposable updateWordCollect(String userId, String wordId, String type, String appId, CollectCallback callback);

        Disposable getWordToPDF(int userId, String artifact, String bookVersion, PdfCallback callback);
    }

    interface CollectCallback {
        /**
         * Only the result of this generic reply is read; its payload type is left as Object.
         */
        void success(GeneralResponce<Object> response);

        void error(Exception e);
    }

    interface PdfCallback {
        void success(WordPdfBean bean);

        void error(Exception e);
    }
}
