package com.garderel.jplistensimple.rank.bean;

/** A user in a speaking ranking: readings published (count) and their total score. */
public class SpeakRank implements IRankInfo {
    public int uid;
    public String name;
    public String imgSrc;
    public int count;
    public int score;
    public int ranking;

    public int getAverageScore() {
        return count == 0 ? 0 : score / count;
    }
}
