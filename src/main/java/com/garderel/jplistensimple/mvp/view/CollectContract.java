/*
 * Ties the favourites screen's view, presenter and model together: the presenter methods mirror
 * the model's without the callback, the model returns one Disposable per request, and the
 * callbacks carry the decoded beans back.
 */
package com.garderel.jplistensimple.mvp.view;

import com.garderel.jplistensimple.mvp.model.bean.NewCollectBean;
import com.garderel.jplistensimple.mvp.model.bean.UCollectBean;

import io.reactivex.disposables.Disposable;

public interface CollectContract {
    interface CollectView extends BaseView {
        void getCollectComplete(NewCollectBean bean);

        /**
         * Receives the type and voaId that were sent, so the view knows which item and which
         * action the reply answers.
         */
        void updateCollectComplete(UCollectBean bean, String type, String voaId);
    }

    interface CollectPresenter {
        void getCollect_wx(String uid, String token, String version, int flag, int flag1, int limit);

        void updateCollect_wx(String userId, String voaId, int categoryId, String extra, int funId, String type, String token);
    }

    interface CollectModel {
        Disposable getCollect_wx(String uid, String token, String version, int flag, int flag1, int limit,
                                 CollectCallback callback);

        /**
         * Its parameters line up with RetrofitService.updateCollect, where extra travels as the
         * topic query.
         */
        Disposable updateCollect_wx(String userId, String voaId, int categoryId, String extra, int funId, String type,
                                    String token, UpdateCallback callback);
    }

    interface CollectCallback {
        void success(NewCollectBean bean);

        void error(Exception e);
    }

    interface UpdateCallback {
        void success(UCollectBean bean);

        void error(Exception e);
    }
}
