/*
 * Maps the ORMLite table Exam: id is a primary key the caller sets, and examId is a stored column
 * with no accessors in this class.
 */
package com.garderel.jplistensimple.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 考试记录
 */
@DatabaseTable(tableName = "Exam")
public class Exam {
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private int examId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
