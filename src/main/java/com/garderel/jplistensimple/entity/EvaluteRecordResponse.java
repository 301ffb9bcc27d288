package com.garderel.jplistensimple.entity;

import java.util.List;

/**
 * The server's score for a recording: result 1 with the scored sentence.
 */
public class EvaluteRecordResponse {
    public int result;
    public EvaluteDetail data;

    public static class EvaluteDetail {
        public String sentence;
        /** The mean word score, 0 to 5. */
        public String total_score;
        public int word_count;
        /** Where the server keeps the recording. */
        public String URL;
        public List<WordResponse> words;
    }

    /** One word of the sentence and its score, 0 to 5. */
    public static class WordResponse {
        public int index;
        public String content;
        public double score;
    }
}
