/*
 * Holds one example sentence of a grammar point, fixed at construction.
 */
package com.garderel.jplistensimple.entity;

import java.io.Serializable;

/** An example sentence of a grammar point, with its translation. */
public class ShiyiBean implements Serializable {
    /**
     * The example's index; the three fields are final, so a ShiyiBean never changes.
     */
    private final int idindex;
    private final String sentence;
    private final String sentenceCn;

    public ShiyiBean(int idindex, String sentence, String sentenceCn) {
        this.idindex = idindex;
        this.sentence = sentence;
        this.sentenceCn = sentenceCn;
    }

    public int getIdindex() {
        return idindex;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSentenceCn() {
        return sentenceCn;
    }
}
