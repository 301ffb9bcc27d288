package com.garderel.jplistensimple.entity;

/** The server's answer to publishing a reading: its id, the points it earned and the reward (in fen). */
public class PublishRecordResponse {
    public String ResultCode;
    public String Message;
    public String AddScore;
    public String ShuoshuoId;
    public String reward;

    public String getReward() {
        return reward;
    }
}
