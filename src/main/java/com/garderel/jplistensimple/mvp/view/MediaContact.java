/*
 * Contract for sending a study record from the player; unlike the other models, this model's
 * method returns void, so no Disposable reaches a presenter's addSubscribe.
 */
package com.garderel.jplistensimple.mvp.view;

import okhttp3.ResponseBody;

public interface MediaContact {
    /** The player service; it shows nothing of the replies. */
    interface MediaView {
    }

    interface MediaPresenter {
        void updateStudyRecordNew(String uid, String voaId, String version, String user_id, String extra, String source,
                                  String videoVoaId, String videoVoaSubtitle, String newVideoUrl, String methodSign,
                                  String sentence_user_unique, String deviceId, int starScore, int pointsScore, int sign);
    }

    interface MediaModel {
        /**
         * Takes the same fifteen arguments as the presenter method, in the same order, plus the
         * callback.
         */
        void updateStudyRecordNew(String uid, String voaId, String version, String user_id, String extra, String source,
                                  String videoVoaId, String videoVoaSubtitle, String newVideoUrl, String methodSign,
                                  String sentence_user_unique, String deviceId, int starScore, int pointsScore, int sign,
                                  UpdateStudyCallback callback);
    }

    interface UpdateStudyCallback {
        /**
         * The raw ResponseBody is handed over undecoded, so its receiver reads and parses it.
         */
        void success(ResponseBody responseBody);

        void error(Exception e);
    }
}
