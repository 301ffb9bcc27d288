package com.garderel.jplistensimple.statistics.bean;

/** A user's words on a day: words read for scores, rank among users, and the share read well. */
public class TongjiWordRes {
    private String result;
    private int total;
    private int rankNum;
    private String precision;

    public String getResult() {
        return result;
    }

    public int getTotal() {
        return total;
    }

    public int getRankNum() {
        return rankNum;
    }

    public String getPrecision() {
        return precision;
    }
}
