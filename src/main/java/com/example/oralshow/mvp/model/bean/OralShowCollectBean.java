/*
 * Mirrors the collect-list reply: a data list of entries with read-only fields that Gson fills by
 * field name.
 */
package com.example.oralshow.mvp.model.bean;

import java.util.List;

/** The user's collected oral-show lessons, as the server lists them. */
public class OralShowCollectBean {
    /**
     * Null when the reply has no data key, so callers check before iterating.
     */
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    /**
     * Its keys are lowercase and differ from TalkLesson's, such as voaid against VoaId and titlecn
     * against Title_cn. The two classes cannot be swapped, and each field name must match its JSON
     * key.
     */
    public static class DataDTO {
        private String voaid;
        private String category;
        private String title;
        private String sound;
        private String pic;
        private String series;
        private String descCn;
        private String titlecn;
        private String hotflg;
        private String video;
        private String collectDate;

        public String getVoaid() {
            return voaid;
        }

        public String getCategory() {
            return category;
        }

        public String getTitle() {
            return title;
        }

        public String getSound() {
            return sound;
        }

        public String getPic() {
            return pic;
        }

        public String getSeries() {
            return series;
        }

        public String getDescCn() {
            return descCn;
        }

        public String getTitlecn() {
            return titlecn;
        }

        public String getHotflg() {
            return hotflg;
        }

        public String getVideo() {
            return video;
        }

        public String getCollectDate() {
            return collectDate;
        }
    }
}
