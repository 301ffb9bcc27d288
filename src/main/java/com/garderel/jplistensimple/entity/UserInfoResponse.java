/*
 * Holds the user's details as the server's user info (protocol 20001) replies them; nothing here
 * writes to it.
 */
package com.garderel.jplistensimple.entity;

/** A user's details as the server's user info (protocol 20001) replies them. */
public class UserInfoResponse {
    /**
     * The outcome of the request, as text.
     */
    private String result;
    private String username;
    private String mobile;
    private String vipStatus;
    private String expireTime;
    /**
     * money is a number while iyubi is kept as text.
     */
    private int money;
    private String iyubi;
    private String middle_url;

    public String getResult() {
        return result;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public int getMoney() {
        return money;
    }

    public String getIyubi() {
        return iyubi;
    }

    public String getMiddle_url() {
        return middle_url;
    }
}
