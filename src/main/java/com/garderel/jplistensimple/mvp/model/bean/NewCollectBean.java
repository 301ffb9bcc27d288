package com.garderel.jplistensimple.mvp.model.bean;

import java.util.List;

/** The user's favourites; result "200" when they were read. */
public class NewCollectBean {
    private String result;
    private List<Item> data;

    public String getResult() {
        return result;
    }

    public List<Item> getData() {
        return data;
    }

    /** A favourite: the item (voaid) of a category (for lessons, the book), kept at collectDate. */
    public static class Item {
        private String voaid;
        private int categoryId;
        private String topic;
        private String collectDate;

        public String getVoaid() {
            return voaid;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public String getTopic() {
            return topic;
        }

        public String getCollectDate() {
            return collectDate;
        }
    }
}
