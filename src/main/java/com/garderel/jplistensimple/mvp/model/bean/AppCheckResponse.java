package com.garderel.jplistensimple.mvp.model.bean;

/** The server's answer to the app check. */
public class AppCheckResponse {
    private String result;
}
