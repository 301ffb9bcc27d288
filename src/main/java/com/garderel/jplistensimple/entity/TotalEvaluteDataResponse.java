package com.garderel.jplistensimple.entity;

import java.util.List;

/** The user's scored sentences as the server keeps them. */
public class TotalEvaluteDataResponse {
    public String result;
    public List<DataBean> data;

    /** A scored sentence: of title newsid, sentence idindex, its score (0 to 5) and recording url. */
    public static class DataBean {
        private String newsid;
        private String idindex;
        private String score;
        private String url;

        public String getNewsid() {
            return newsid;
        }

        public String getIdindex() {
            return idindex;
        }

        public String getScore() {
            return score;
        }

        public String getUrl() {
            return url;
        }
    }
}
