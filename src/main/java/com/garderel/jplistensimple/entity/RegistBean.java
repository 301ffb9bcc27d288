/*
 * Holds the server's registration reply; toString gives it back as JSON.
 */
package com.garderel.jplistensimple.entity;

import com.google.gson.Gson;

/**
 * The server's reply to a registration (protocol 11002).
 */
public class RegistBean {
    private String result;
    private String uid;
    private String username;
    private String message;

    public String getResult() {
        return result;
    }

    public String getUid() {
        return uid;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Gson writes all four fields, leaving out nulls by default; username is written even
        // without a getter.
        return new Gson().toJson(this);
    }
}
