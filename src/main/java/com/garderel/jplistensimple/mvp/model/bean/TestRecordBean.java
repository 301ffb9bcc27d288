package com.garderel.jplistensimple.mvp.model.bean;

/** The server's answer to a study record: the reward and the points it earned. */
public class TestRecordBean {
    private String result;
    private String reward;
    private String jiFen;

    public String getResult() {
        return result;
    }

    public String getReward() {
        return reward;
    }

    public String getJiFen() {
        return jiFen;
    }
}
