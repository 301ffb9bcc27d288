package com.garderel.jplistensimple.rank.evaluteRank;

import com.garderel.jplistensimple.rank.RankAdapter;
import com.garderel.jplistensimple.rank.bean.SpeakRank;

import java.util.List;

/** The speaking ranking of a lesson, drawn by RankAdapter's speak rows, loaded page by page. */
public class RankingAdapter extends RankAdapter {
    private int lastRank;
    private int voaId;
    private String topic;

    public void setData(List<SpeakRank> data, SpeakRank myRanking) {
        setSpeakRankData(data, myRanking);
        lastRank = data.isEmpty() ? 0 : data.get(data.size() - 1).ranking;
    }

    public void addData(List<SpeakRank> data) {
        addSpeakRankData(data);
        if (!data.isEmpty()) lastRank = data.get(data.size() - 1).ranking;
    }

    /** The rank of the last entry loaded: where the next page starts. */
    public int getLastRank() {
        return lastRank;
    }

    public void setRankVoaId(int voaId) {
        this.voaId = voaId;
    }

    public void setmTopic(String topic) {
        this.topic = topic;
    }
}
