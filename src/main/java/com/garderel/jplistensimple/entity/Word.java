/*
 * Holds one word of the word database, found by id, level and gateway; only the collected flag can
 * change after construction.
 */
package com.garderel.jplistensimple.entity;

/** A word of the word database. */
public class Word {
    private int id;
    private int level;
    private int gateway;
    private String word;
    private String pron;
    private String def;
    private String sound;
    private boolean collect;

    /**
     * Leaves ints 0, strings null and collect false.
     */
    public Word() {
    }

    public Word(int id, int level, int gateway, String word, String pron, String def, String sound, boolean collect) {
        this.id = id;
        this.level = level;
        this.gateway = gateway;
        this.word = word;
        this.pron = pron;
        this.def = def;
        this.sound = sound;
        this.collect = collect;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public int getGateway() {
        return gateway;
    }

    public String getWord() {
        return word;
    }

    public String getPron() {
        return pron;
    }

    public String getDef() {
        return def;
    }

    public String getSound() {
        return sound;
    }

    public boolean isCollect() {
        return collect;
    }

    /**
     * The only setter; UpdateCollectEventbus carries a word whose flag changed.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
