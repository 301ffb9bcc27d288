/*
 * Holds one saying, read into text.
 */
package com.garderel.jplistensimple.entity;

/** A saying (assets/yanyu.json). */
public class Yanyu {
    private String text;

    public String getText() {
        return text;
    }
}
