/*
 * Groups the ORMLite row classes of the listening-exam content under ItemListBean: title rows,
 * answer rows keyed by a string id, explanation rows, sentence rows that also carry the user's
 * recording and score, and day-sentence rows with a database-made id. A few fields are not columns
 * and are filled in by callers after a load.
 */
package com.garderel.jplistensimple.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The listening-exam content: titles, their sentences, answers and explanations, and the day
 * sentence scores, as stored in mydb.db.
 */
public class DetailInfoBean {

    /**
     * Holds no fields of its own; it only nests the table classes.
     */
    public static class ItemListBean {

        /**
         * One row per title, found by titleNum and grouped by packName.
         */
        @DatabaseTable(tableName = "TitleInfo")
        public static class TitleInfoBean {
            @DatabaseField
            private int titleNum;
            @DatabaseField
            private String titleName;
            @DatabaseField
            private String packName;
            @DatabaseField
            private int partType;
            @DatabaseField
            private boolean favorite;
            @DatabaseField
            private int progressListen;
            @DatabaseField
            private int soundTime;
            /**
             * Not a column, so after a load it stays null until setProgressEvalute fills it.
             */
            private String progressEvalute;

            public TitleInfoBean() {
            }


            public int getTitleNum() {
                return titleNum;
            }

            public String getTitleName() {
                return titleName;
            }

            public String getPackName() {
                return packName;
            }

            public int getProgressListen() {
                return progressListen;
            }

            public int getSoundTime() {
                return soundTime;
            }

            public String getProgressEvalute() {
                return progressEvalute;
            }

            public void setProgressEvalute(String progressEvalute) {
                this.progressEvalute = progressEvalute;
            }
        }

        @DatabaseTable(tableName = "Answer")
        public static class AnswerBean {
            /**
             * A string primary key the caller supplies through setId; ORMLite does not generate
             * it.
             */
            @DatabaseField(id = true)
            private String id;
            @DatabaseField
            private int titleNum;
            /**
             * With titleNum, places the row at one question of one title.
             */
            @DatabaseField
            private int quesIndex;
            @DatabaseField
            private String answer;
            /**
             * The user's choice, kept next to the correct answer for comparison.
             */
            @DatabaseField
            private String userAnswer;

            public AnswerBean() {
            }


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getTitleNum() {
                return titleNum;
            }

            public int getQuesIndex() {
                return quesIndex;
            }

            public String getAnswer() {
                return answer;
            }

            public String getUserAnswer() {
                return userAnswer;
            }
        }

        @DatabaseTable(tableName = "Explain")
        public static class ExplainBean {
            @DatabaseField
            private int titleNum;
            @DatabaseField
            private String explain;

            public ExplainBean() {
            }


            public int getTitleNum() {
                return titleNum;
            }

            public String getExplain() {
                return explain;
            }
        }

        /**
         * One sentence of a title, ordered by senIndex, with the user's latest recording and
         * score.
         */
        @DatabaseTable(tableName = "Text")
        public static class TextListBean {
            @DatabaseField
            private int titleNum;
            @DatabaseField
            private String titleName;
            @DatabaseField
            private int senIndex;
            @DatabaseField
            private String sentence;
            @DatabaseField
            private String sentenceCn;
            /**
             * The explicit column names below override the field names; defaultValue "0" means a
             * row inserted without this column reads as not recorded.
             */
            @DatabaseField(columnName = "IsRecord", defaultValue = "0")
            private int isRecord;
            @DatabaseField(columnName = "Score")
            private double score;
            @DatabaseField(columnName = "StyleSentence")
            private String styleSentence;
            @DatabaseField(columnName = "RecordPathLocal")
            private String recordPathLocal;
            @DatabaseField(columnName = "RecordPathRemote")
            private String recordPathRemote;

            public TextListBean() {
            }


            public int getTitleNum() {
                return titleNum;
            }

            public String getTitleName() {
                return titleName;
            }

            public int getSenIndex() {
                return senIndex;
            }

            public String getSentence() {
                return sentence;
            }

            public String getSentenceCn() {
                return sentenceCn;
            }

            public int getIsRecord() {
                return isRecord;
            }

            public double getScore() {
                return score;
            }

            public String getRecordPathLocal() {
                return recordPathLocal;
            }

            public String getRecordPathRemote() {
                return recordPathRemote;
            }

            /** Keeps the score (0 to 5), the scored words and where the recording is, here and on the server. */
            public void setRecord(double score, String styleSentence, String recordPathLocal, String recordPathRemote) {
                // setRecord only ever sets the flag to 1; the four values replace whatever an
                // earlier recording left.
                this.isRecord = 1;
                this.score = score;
                this.styleSentence = styleSentence;
                this.recordPathLocal = recordPathLocal;
                this.recordPathRemote = recordPathRemote;
            }
        }

        /**
         * A scored day sentence; its numbers are kept as strings.
         */
        @DatabaseTable(tableName = "DaySentence")
        public static class DaySentence {
            /**
             * generatedId lets the database assign the id on insert, so a new row needs no id set.
             */
            @DatabaseField(generatedId = true)
            private int id;
            @DatabaseField
            private String DStime;
            @DatabaseField
            private String DStype;
            @DatabaseField
            private String sentence;
            @DatabaseField
            private String total_score;
            @DatabaseField
            private String word_count;
            @DatabaseField
            private String URL;
            @DatabaseField
            private String words;
            @DatabaseField
            private String dataOne;
            @DatabaseField
            private String dataTwo;
            @DatabaseField
            private String dataThree;
            @DatabaseField
            private String dataFour;

            public String getDStype() {
                return DStype;
            }

            public String getSentence() {
                return sentence;
            }

            public String getTotal_score() {
                return total_score;
            }

            public String getWord_count() {
                return word_count;
            }

            public String getURL() {
                return URL;
            }

            public String getWords() {
                return words;
            }
        }
    }
}
