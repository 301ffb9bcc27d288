/*
 * Holds the signed-in user as the server replies it and as the app keeps it. The server fills the
 * fields; setters let the app update membership, balance and profile later, and toString turns the
 * whole object back into JSON for storage.
 */
package com.garderel.jplistensimple.entity;

import com.google.gson.Gson;

/**
 * The signed-in user, as the server's sign-in (protocol 11001) replies it and as the app keeps it.
 */
public class LoginResponse {
    /**
     * result and message report the outcome of the sign-in request; they have no setters.
     */
    private String result;
    private String message;
    private int uid;
    private String username;
    private String email;
    private String mobile;
    private String vipStatus;
    private String expireTime;
    /**
     * money is a number while amount is kept as text.
     */
    private int money;
    private String amount;
    private String imgSrc;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setImgSrc(String imgSrc) {
        this.imgSrc = imgSrc;
    }

    /** The JSON the app stores as "userInfoJson". */
    @Override
    public String toString() {
        // Gson writes every non-transient field, including result, message, email and imgSrc,
        // which have no getters; null fields are left out by Gson's default.
        return new Gson().toJson(this);
    }
}
