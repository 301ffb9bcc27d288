package com.garderel.jplistensimple.entity;

import java.util.List;

/** A server reply carrying a list. */
public class GeneralResponce<T> {
    private String result;
    private List<T> data;

    public String getResult() {
        return result;
    }

    public List<T> getData() {
        return data;
    }
}
