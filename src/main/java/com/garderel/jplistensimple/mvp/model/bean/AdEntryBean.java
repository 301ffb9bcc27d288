package com.garderel.jplistensimple.mvp.model.bean;

/** A splash ad entry of the app; result "1" when there is one to show. */
public class AdEntryBean {
    private String result;

    public String getResult() {
        return result;
    }
}
