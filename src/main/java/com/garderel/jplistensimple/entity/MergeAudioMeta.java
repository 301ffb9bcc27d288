package com.garderel.jplistensimple.entity;

/** What a merged reading is of: the lesson or title (voaId), its title, and the mean score (0 to 100). */
public class MergeAudioMeta {
    public int voaId;
    public String title;
    public String titleCn;
    public String description;
    public String imgUrl;
    public boolean isAllDone;
    public int score;
}
