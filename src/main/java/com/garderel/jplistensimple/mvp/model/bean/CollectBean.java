package com.garderel.jplistensimple.mvp.model.bean;

import java.util.List;

/** A page of the user's collected lessons; result 1 when it was read. */
public class CollectBean {
    private int result;
    private List<Lesson> data;

    public int getResult() {
        return result;
    }

    public List<Lesson> getData() {
        return data;
    }

    public static class Lesson {
        private String voaid;
        private String type;

        public String getVoaid() {
            return voaid;
        }

        public String getType() {
            return type;
        }
    }
}
