/*
 * Backs two server calls for the home lessons: spending points and listing collected lessons. Each
 * runs through Requests.run, so results reach the callbacks on the main thread, and the returned
 * Disposable can cancel them.
 */
package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.HomeLessonContract;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import io.reactivex.disposables.Disposable;

public class HomeLessonModel implements HomeLessonContract.HomeLessonModel {
    /** Spends step points of the user on voa_id. */
    @Override
    public Disposable updateScore(int step, int resultType, String resultDesc, String version, String user_id, String voa_id,
                                  HomeLessonContract.ScoreCallback callback) {
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().spendScore(Constant.UPDATE_SCORE,
                step, resultType, resultDesc, version, user_id, voa_id), callback::success, callback::error);
    }

    /**
     * Fetches one page of collected lessons; page and pageSize are passed through unchanged.
     */
    @Override
    public Disposable getCollect(int uid, String version, String user_id, int page, int pageSize,
                                 HomeLessonContract.CollectCallback callback) {
        return Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().getCollectLessons(Constant.COLLECT_LESSONS_URL,
                uid, version, user_id, page, pageSize), callback::success, callback::error);
    }
}
