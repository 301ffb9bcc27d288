package com.garderel.jplistensimple.entity;

/**
 * The server's reply to cancelling an account (protocol 11005).
 */
public class CancalAccountBean {
    private String result;

    public String getResult() {
        return result;
    }
}
