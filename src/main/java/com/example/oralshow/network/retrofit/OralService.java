/*
 * Declares the oral-show requests for Retrofit. Each passes a full URL through @Url, which
 * replaces the base URL. The Call methods deliver replies through NetWorkManager's main-thread
 * executor, while updateCollect returns an RxJava Observable that the presenter schedules itself.
 * Gson fills the nested reply classes, so their field names must match the server's JSON keys.
 */
package com.example.oralshow.network.retrofit;

import com.example.oralshow.entity.PDFResponce;
import com.example.oralshow.entity.TalkLesson;
import com.example.oralshow.entity.UpdateScoreEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** The oral-show server requests. Each takes the full URL first. */
public interface OralService {
    @GET
    Call<UpdateScoreEntity> updateScore(@Url String url, @Query("sign") String sign, @Query("userId") String userId,
                                        @Query("appId") String appId, @Query("voaId") String lessonId);

    @GET
    Call<PDFResponce> makePDF(@Url String url, @Query("type") String type, @Query("voaid") String voaId,
                              @Query("isenglish") String isEnglish);

    @GET
    Observable<CollectReply> updateCollect(@Url String url, @Query("userId") String userId, @Query("voaId") String voaId,
                                           @Query("groupName") String groupName, @Query("sentenceFlg") String flag,
                                           @Query("sentenceId") int num, @Query("appId") String appId,
                                           @Query("type") String type, @Query("topic") String topic,
                                           @Query("format") String format);

    @GET
    Call<List<TalkLesson>> getLessons(@Url String url);

    /**
     * Multipart form: each map entry becomes one part named by its key, which is how
     * DubbingActivity adds a filename to the audio part.
     */
    @Multipart
    @POST
    Call<DubReply> publishDub(@Url String url, @PartMap Map<String, RequestBody> parts);

    /**
     * start and total page the list; RankFragment asks from 0 for 20.
     */
    @GET
    Call<RankReply> getRank(@Url String url, @Query("uid") String uid, @Query("type") String type,
                            @Query("topicid") String voaId, @Query("start") int start, @Query("total") int total,
                            @Query("topic") String topic);

    /** The server's score of a published dubbing (0 to 100). */
    class DubReply {
        /**
         * 1 means the dubbing was accepted; DubbingActivity treats any other value as failure.
         */
        public int result;
        public int score;
    }

    /** A lesson's ranking: each user's name, rank and mean score. */
    class RankReply {
        public List<Entry> data;

        public static class Entry {
            public String name;
            public int ranking;
            /**
             * A total over count entries; RankFragment divides the two to show the mean.
             */
            public int score;
            public int count;
        }
    }

    /** The server's answer to collecting: result "200" when done. */
    class CollectReply {
        public String result;
    }
}
