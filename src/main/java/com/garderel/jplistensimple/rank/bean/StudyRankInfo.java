package com.garderel.jplistensimple.rank.bean;

/** A user in a listening or study ranking: lessons (essay), words heard and time (seconds). */
public class StudyRankInfo implements IRankInfo {
    public int uid;
    public String name;
    public String imgUrl;
    public int essay;
    public int words;
    public int time;
    public int ranking;
}
