package com.garderel.jplistensimple.network.Rxjava;

import android.util.Pair;

import com.garderel.jplistensimple.Constant;
import com.garderel.jplistensimple.network.retrofit.HttpRetrofitManager;
import com.garderel.jplistensimple.rank.bean.SpeakRank;

import java.util.List;

import io.reactivex.Single;

/** The rankings, from the server. */
public class DataManager {
    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    /**
     * A page of the speaking ranking of a lesson (topicId) of a topic, from rank start on, and the
     * user's own entry.
     */
    public Single<Pair<List<SpeakRank>, SpeakRank>> getSpeakRankForN1N2N3(int userId, String type, int topicId, int start,
                                                                          int total, String topic) {
        return HttpRetrofitManager.getInstance().getRetrofitService()
                .getSpeakRank(Constant.SPEAK_RANK_URL, userId, type, topicId, start, total, topic)
                .map(reply -> new Pair<>(reply.data, reply.mine));
    }

    /** A page of a ranking and the user's own entry. */
    public static class RankReply<T> {
        public List<T> data;
        public T mine;
    }
}
