package com.garderel.jplistensimple.mvp.model.bean;

/** The server's PDF of the user's words: where it can be opened. */
public class WordPdfBean {
    private String result;
    private String filePath;

    public String getResult() {
        return result;
    }

    public String getFilePath() {
        return filePath;
    }
}
