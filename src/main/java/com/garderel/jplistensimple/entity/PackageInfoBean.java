/*
 * Maps the PackageInfo table of listening-exam packs, keyed by a string id, with a version and
 * title count as columns. The three progress strings are not columns: a caller fills them after
 * loading a row.
 */
package com.garderel.jplistensimple.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The listening-exam packs: one pack a year (id), with its version and number of titles, and the
 * user's progress in it.
 */
public class PackageInfoBean {

    @DatabaseTable(tableName = "PackageInfo")
    public static class DataBean {
        /**
         * A string primary key taken from the data, not generated.
         */
        @DatabaseField(id = true)
        private String id;
        @DatabaseField
        private String name;
        /**
         * The pack's content version.
         */
        @DatabaseField
        private int version;
        @DatabaseField
        private int titleSum;
        /**
         * Not columns: null after every load until the setters fill them; progressExcerise has a
         * setter but no getter here.
         */
        private String progressEvalute;
        private String progressExcerise;
        private String progressListen;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getVersion() {
            return version;
        }

        public int getTitleSum() {
            return titleSum;
        }

        public String getProgressEvalute() {
            return progressEvalute;
        }

        public void setProgressEvalute(String progressEvalute) {
            this.progressEvalute = progressEvalute;
        }

        public void setProgressExcerise(String progressExcerise) {
            this.progressExcerise = progressExcerise;
        }

        public String getProgressListen() {
            return progressListen;
        }

        public void setProgressListen(String progressListen) {
            this.progressListen = progressListen;
        }
    }
}
