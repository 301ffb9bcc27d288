package com.garderel.jplistensimple.entity;

/** A sentence of a lesson: its text, where it starts and ends in the lesson audio (seconds), and its score. */
public class LessonDetailBean {
    private String book;
    private String sourceid;
    private String idindex;
    private String sentence;
    private String sentenceCn;
    private String startTime;
    private String endTime;
    private int isRecord;
    private double score;
    private String recordPathRemote;

    public LessonDetailBean(String book, String sourceid, String idindex, String sentence, String sentenceCn, String startTime,
                            String endTime, int isRecord, double score, String recordPathRemote) {
        this.book = book;
        this.sourceid = sourceid;
        this.idindex = idindex;
        this.sentence = sentence;
        this.sentenceCn = sentenceCn;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isRecord = isRecord;
        this.score = score;
        this.recordPathRemote = recordPathRemote;
    }

    public String getBook() {
        return book;
    }

    /** The lesson the sentence belongs to. */
    public String getSourceid() {
        return sourceid;
    }

    public String getIdindex() {
        return idindex;
    }

    public String getSentence() {
        return sentence;
    }

    public String getSentenceCn() {
        return sentenceCn;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public double getScore() {
        return score;
    }

    public String getRecordPathRemote() {
        return recordPathRemote;
    }

    /** Keeps the score (0 to 5) and the server's copy of the user's recording. */
    public void setRecord(double score, String recordPathRemote) {
        this.isRecord = 1;
        this.score = score;
        this.recordPathRemote = recordPathRemote;
    }
}
