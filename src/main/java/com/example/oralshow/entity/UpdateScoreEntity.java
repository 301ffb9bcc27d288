package com.example.oralshow.entity;

/** The server's answer to spending points: result "200" when they were taken, "205" when too few. */
public class UpdateScoreEntity {
    private String result;
    private String message;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
