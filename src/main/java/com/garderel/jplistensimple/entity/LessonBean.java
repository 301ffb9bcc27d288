/*
 * Holds one lesson's data, filled from JSON through Gson and partly kept in the ORMLite table
 * jps_lesson. Only the fields marked DatabaseField are stored: lesson, lessonch, lessonid, source,
 * progressListen and version. All other fields are set through setters and live only in memory.
 * Lessons sort by their numeric lesson id through compareTo.
 */
package com.garderel.jplistensimple.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A bean read back from this table has every unannotated field (image, sound, collect, counts,
 * evaluation and word progress, download state) at its declared default.
 */
@DatabaseTable(tableName="jps_lesson")
public class LessonBean implements Serializable,Comparable {
    @DatabaseField
    private String lesson;//课名

    private String lessonImage;

    private String sound;

    private int collect = 0;

    @DatabaseField
    @SerializedName("lessonCH")
    private String lessonch;//课名中文

    /**
     * The JSON key lessonID fills this field, and compareTo parses it as an integer to order
     * lessons.
     */
    @DatabaseField
    @SerializedName("lessonID")
    private String lessonid;//课序号

    /**
     * 该课总句子数
     */
    private int sentenceNum;

    private int wordNum;


    public String getLessonImage() {
        return lessonImage;
    }

    public void setLessonImage(String lessonImage) {
        this.lessonImage = lessonImage;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getLessonch() {
        return lessonch;
    }

    public void setLessonch(String lessonch) {
        this.lessonch = lessonch;
    }

    public String getLessonid() {
        return lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }



    @DatabaseField
    private String source;//课程来源


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }



    /**
     * 听录进度
     */
    @DatabaseField
    private int progressListen;

    public int getProgressListen() {
        return progressListen;
    }

    public void setProgressListen(int progressListen) {
        this.progressListen = progressListen;
    }



    /**
     * 评测进度
     */
    private String progressEvalute = "0/0";

    public String getProgressEvalute() {
        return progressEvalute;
    }

    public void setProgressEvalute(String progressEvalute) {
        this.progressEvalute = progressEvalute;
    }

    /**
     * 生词进度
     */
    private String progressWord = "0/0";

    public String getProgressWord() {
        return progressWord;
    }

    public void setProgressWord(String progressWord) {
        this.progressWord = progressWord;
    }





    /**
     * Stored as a column, unlike the download flag and download progress that follow.
     */
    @DatabaseField
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Plain int with no range checked here; downloadProgress below is likewise unchecked.
     */
    private int isDownload;

    public int getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(int isDownload) {
        this.isDownload = isDownload;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    private int downloadProgress;

    public int getSentenceNum() {
        return sentenceNum;
    }

    public void setSentenceNum(int sentenceNum) {
        this.sentenceNum = sentenceNum;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    @Override
    public int compareTo(Object o) {
        // Ids are compared as integers, so "10" sorts after "9"; a null or non-numeric id throws
        // NumberFormatException. Equal ids compare as equal.
        if (Integer.parseInt(this.getLessonid()) == Integer.parseInt(((LessonBean) o).getLessonid())) {
            return 0;
        }
        // Reached only when the ids differ, so a larger id here gives 1 and a smaller one gives
        // -1; for example, ids "3" and "12" give -1.
        if (Integer.parseInt(this.getLessonid()) > Integer.parseInt(((LessonBean) o).getLessonid())) {
            return 1;
        }
        return -1;
    }



}
