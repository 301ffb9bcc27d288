/*
 * Maps the WordVersion table, one row per level with that level's word-list version.
 */
package com.garderel.jplistensimple.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The word-list versions, one row per level.
 */
public class WordVersionList {

    @DatabaseTable(tableName = "WordVersion")
    public static class WordVersion {
        /**
         * The level is the string primary key, so each level has one row.
         */
        @DatabaseField(id = true)
        private String level;
        @DatabaseField
        private int version;

        /**
         * The no-argument constructor lets ORMLite build rows on load.
         */
        public WordVersion() {
        }

        public WordVersion(String level, int version) {
            this.level = level;
            this.version = version;
        }

        public String getLevel() {
            return level;
        }

        public int getVersion() {
            return version;
        }
    }
}
