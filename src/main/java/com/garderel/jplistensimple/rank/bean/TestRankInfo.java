package com.garderel.jplistensimple.rank.bean;

/** A user in a test ranking: questions answered and answered right. */
public class TestRankInfo implements IRankInfo {
    public int uid;
    public String name;
    public String imgUrl;
    public int testCount;
    public int rightCount;
    public int ranking;
}
