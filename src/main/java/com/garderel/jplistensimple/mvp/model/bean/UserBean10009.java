/*
 * Gson fills these private fields by reflection from quickRegister's reply, so the class needs
 * only getters; result and message arrive as strings, uid as an int.
 */
package com.garderel.jplistensimple.mvp.model.bean;

/** The server's reply to a quick registration (protocol 10009). */
public class UserBean10009 {
    private String result;
    private String message;
    private int uid;
    private String username;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }
}
