package com.garderel.jplistensimple.entity;

/** A sentence of a lesson: its text, where it starts and ends in the lesson audio (seconds), and its score. */
public class LessonDetailBean {
    private String sourceid;
    private String idindex;
    private String sentence;
    private String sentenceCn;
    private String startTime;
    private String endTime;
    private int isRecord;
    private double score;
    private String recordPathRemote;

    public LessonDetailBean(String sourceid, String idindex, String sentence, String sentenceCn, String startTime,
                            String endTime, int isRecord, double score, String recordPathRemote) {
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
}
