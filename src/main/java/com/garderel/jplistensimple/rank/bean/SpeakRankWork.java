package com.garderel.jplistensimple.rank.bean;

/** A published reading of a user. */
public class SpeakRankWork {
    public int id;
    public int voaId;
    public int score;
    public String url;
}
