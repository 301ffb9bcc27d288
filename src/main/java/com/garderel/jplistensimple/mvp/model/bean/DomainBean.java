package com.garderel.jplistensimple.mvp.model.bean;

/** The update check's reply: result 201 with updateflg 1 when a newer version is out. */
public class DomainBean {
    private int result;
    private int updateflg;
    private String version;
    private String url;

    public int getResult() {
        return result;
    }

    public int getUpdateflg() {
        return updateflg;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
