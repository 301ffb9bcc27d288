/*
 * Ties the home lesson list to two requests, a score update and a paged read of collected lessons;
 * its view declares its own toast instead of extending BaseView.
 */
package com.garderel.jplistensimple.mvp.view;

import com.example.oralshow.entity.UpdateScoreEntity;
import com.garderel.jplistensimple.entity.LessonBean;
import com.garderel.jplistensimple.mvp.model.bean.CollectBean;

import io.reactivex.disposables.Disposable;

public interface HomeLessonContract {
    interface HomeLessonView {
        void updateScore(UpdateScoreEntity entity, LessonBean lessonBean, int position);

        void getCollectComplete(CollectBean collectBean);

        void toast(String message);
    }

    interface HomeLessonPresenter {
        /**
         * Takes lessonBean and position besides the request fields; the model's updateScore does
         * not, so the presenter must hold those two and pass them to the view's updateScore along
         * with the reply.
         */
        void updateScore(LessonBean lessonBean, int position, int step, int resultType, String resultDesc, String version,
                         String user_id, String voa_id);

        /**
         * page and pageSize select one page of the collection.
         */
        void getCollect(int uid, String version, String user_id, int page, int pageSize);
    }

    interface HomeLessonModel {
        Disposable updateScore(int step, int resultType, String resultDesc, String version, String user_id, String voa_id,
                               ScoreCallback callback);

        Disposable getCollect(int uid, String version, String user_id, int page, int pageSize, CollectCallback callback);
    }

    interface ScoreCallback {
        void success(UpdateScoreEntity entity);

        void error(Exception e);
    }

    interface CollectCallback {
        void success(CollectBean collectBean);

        void error(Exception e);
    }
}
