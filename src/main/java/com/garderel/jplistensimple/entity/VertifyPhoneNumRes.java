package com.garderel.jplistensimple.entity;

/**
 * Whether a phone number is free to register: result "1" when it is.
 */
public class VertifyPhoneNumRes {
    private String result;

    public String getResult() {
        return result;
    }
}
