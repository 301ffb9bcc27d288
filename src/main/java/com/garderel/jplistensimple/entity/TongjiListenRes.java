package com.garderel.jplistensimple.entity;

/** A user's listening on a day: seconds heard, words (sentences) heard, and rank among users. */
public class TongjiListenRes {
    private int totalTime;
    private int totalWord;
    private int myranking;

    public int getTotalTime() {
        return totalTime;
    }

    public int getTotalWord() {
        return totalWord;
    }

    public int getMyranking() {
        return myranking;
    }
}
