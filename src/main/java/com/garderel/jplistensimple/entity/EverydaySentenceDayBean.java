package com.garderel.jplistensimple.entity;

import java.io.Serializable;

/** The server's word and sentence of a day. */
public class EverydaySentenceDayBean {
    private String result;
    private SentenceAndWord data;

    public String getResult() {
        return result;
    }

    public SentenceAndWord getData() {
        return data;
    }

    /** A day's word and sentence; time is the day (yyyyMMdd), sound the audio file of both. */
    public static class SentenceAndWord implements Serializable {
        private String time;
        private String word;
        private String word_cn;
        private String sentence;
        private String sentence_cn;
        private String sound;

        public String getTime() {
            return time;
        }

        public String getWord() {
            return word;
        }

        public String getWord_cn() {
            return word_cn;
        }

        public String getSentence() {
            return sentence;
        }

        public String getSentence_cn() {
            return sentence_cn;
        }

        public String getSound() {
            return sound;
        }
    }
}
