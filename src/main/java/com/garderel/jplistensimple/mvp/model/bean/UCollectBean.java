package com.garderel.jplistensimple.mvp.model.bean;

/** The server's answer to adding or removing a favourite; result "200" when done. */
public class UCollectBean {
    private String result;

    public String getResult() {
        return result;
    }
}
