package com.garderel.jplistensimple.mvp.model;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.mvp.view.MediaContact;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;

import okhttp3.ResponseBody;

/**
 * Sends a listening record. The values come by position: format, user id, begin time, end time,
 * lesson type, test mode, test words, platform, app id, device id, lesson id, sign, end flag,
 * sentences heard, reward version.
 */
public class MediaModel implements MediaContact.MediaModel {
    @Override
    public void updateStudyRecordNew(String format, String uid, String beginTime, String endTime, String lessonType,
                                     String testMode, String testWords, String platform, String appId, String deviceId,
                                     String lessonId, String sign, int endFlg, int testNumber, int rewardVersion,
                                     MediaContact.UpdateStudyCallback callback) {
        Requests.run(HttpRetrofitManager.getInstance().getRetrofitService().updateStudyRecord(Constant.STUDY_RECORD_URL,
                format, uid, beginTime, endTime, lessonType, testMode, testWords, platform, appId, deviceId, lessonId, sign,
                endFlg, testNumber, rewardVersion)
                        .map(body -> ResponseBody.create(body.contentType(), body.bytes())),
                callback::success, callback::error);
    }
}
