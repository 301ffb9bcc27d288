package com.garderel.jplistensimple.entity;

/** The server's merge of recordings: result 1, and where the merged file is. */
public class MergeAudiosResponse {
    public int result;
    public String URL;
}
