package com.garderel.jplistensimple.rank.bean;

/** A user in a reading ranking: texts read, words and words a minute. */
public class ReadRankInfo implements IRankInfo {
    public int userId;
    public String name;
    public String imgUrl;
    public int count;
    public int words;
    public int wpm;
    public int ranking;
}
