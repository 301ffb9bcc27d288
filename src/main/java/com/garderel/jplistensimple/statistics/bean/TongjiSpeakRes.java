package com.garderel.jplistensimple.statistics.bean;

/** A user's speaking on a day: sentences scored, their mean score (0 to 100), and rank among users. */
public class TongjiSpeakRes {
    private String total;
    private int rankNum;
    private int avg;

    public String getTotal() {
        return total;
    }

    public int getRankNum() {
        return rankNum;
    }

    public int getAvg() {
        return avg;
    }
}
