/*
 * Holds one lesson's fields as strings. Each field has a getter and a setter except loaclPath and
 * collectionTime, which have setters only. Gson fills it from the lesson list by matching field
 * names to JSON keys, and the lesson table in OralSqliteOpenHelper uses the same names as columns,
 * so renaming a field breaks both. It is Serializable so it can travel in intent extras between
 * the lesson, dubbing and recommend screens.
 */
package com.example.oralshow.entity;

import java.io.Serializable;

/** An oral-show video lesson, as the server lists it and the lesson table keeps it. */
public class TalkLesson implements Serializable {
    /**
     * The lesson's id: DubbingActivity names its recording and publishes with it, RankFragment
     * queries by it, and RecommendFragment filters on it.
     */
    private String VoaId;
    /**
     * Together with VoaId it forms the table's unique key, so each lesson has one row per user.
     */
    private String uid;
    private String IntroDesc;
    private String CreatTime;
    private String Category;
    private String Keyword;
    private String Title;
    private String Sound;
    private String Pic;
    private String Pagetitle;
    private String Url;
    private String Series;
    /**
     * DubbingActivity shows this under the title.
     */
    private String DescCn;
    /**
     * RecommendFragment shows this on the line after Title.
     */
    private String Title_cn;
    private String PublishTime;
    private String HotFlg;
    /**
     * Stored as a string like every other field, so any numeric use needs parsing.
     */
    private String ReadCount;
    private String isCollection;
    private String loaclPath;
    private String collectionTime;
    private String video;

    public String getVoaId() {
        return VoaId;
    }

    public void setVoaId(String VoaId) {
        this.VoaId = VoaId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIntroDesc() {
        return IntroDesc;
    }

    public void setIntroDesc(String IntroDesc) {
        this.IntroDesc = IntroDesc;
    }

    public String getCreatTime() {
        return CreatTime;
    }

    public void setCreatTime(String CreatTime) {
        this.CreatTime = CreatTime;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getKeyword() {
        return Keyword;
    }

    public void setKeyword(String Keyword) {
        this.Keyword = Keyword;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSound() {
        return Sound;
    }

    public void setSound(String Sound) {
        this.Sound = Sound;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String Pic) {
        this.Pic = Pic;
    }

    public String getPagetitle() {
        return Pagetitle;
    }

    public void setPagetitle(String Pagetitle) {
        this.Pagetitle = Pagetitle;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getSeries() {
        return Series;
    }

    public void setSeries(String Series) {
        this.Series = Series;
    }

    public String getDescCn() {
        return DescCn;
    }

    public void setDescCn(String DescCn) {
        this.DescCn = DescCn;
    }

    public String getTitle_cn() {
        return Title_cn;
    }

    public void setTitle_cn(String Title_cn) {
        this.Title_cn = Title_cn;
    }

    public String getPublishTime() {
        return PublishTime;
    }

    public void setPublishTime(String PublishTime) {
        this.PublishTime = PublishTime;
    }

    public String getHotFlg() {
        return HotFlg;
    }

    public void setHotFlg(String HotFlg) {
        this.HotFlg = HotFlg;
    }

    public String getReadCount() {
        return ReadCount;
    }

    public void setReadCount(String ReadCount) {
        this.ReadCount = ReadCount;
    }

    public String getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(String isCollection) {
        this.isCollection = isCollection;
    }

    /**
     * No getter reads this field or collectionTime here; both still travel with the object when it
     * is serialized.
     */
    public void setLoaclPath(String loaclPath) {
        this.loaclPath = loaclPath;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
