package com.example.oralshow.entity;

/** The server's PDF of a lesson: whether it was made, and its path. */
public class PDFResponce {
    private boolean exists;
    private String path;

    public boolean isExists() {
        return exists;
    }

    public String getPath() {
        return path;
    }
}
