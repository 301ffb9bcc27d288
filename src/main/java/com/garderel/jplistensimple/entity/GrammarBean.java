package com.garderel.jplistensimple.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A grammar point of a lesson (sourceid) of a level: its headline, its explanation and its
 * example sentences (list of ShiyiBean).
 */
public class GrammarBean implements Serializable {
    /**
     * The level, lesson (sourceid) and grammarid place the point; the getters expose them, while
     * only isCollection can change after construction.
     */
    private int level;
    private int sourceid;
    private int grammarid;
    private String grammar;
    private String explain;
    private int isCollection;
    /**
     * Starts empty and getList returns this same list, so callers fill the examples by adding to
     * it.
     */
    private List<ShiyiBean> list = new ArrayList<>();

    public GrammarBean(int level, int sourceid, int grammarid, String grammar, String explain, int isCollection) {
        this.level = level;
        this.sourceid = sourceid;
        this.grammarid = grammarid;
        this.grammar = grammar;
        this.explain = explain;
        this.isCollection = isCollection;
    }

    public int getLevel() {
        return level;
    }

    public int getSourceid() {
        return sourceid;
    }

    public int getGrammarid() {
        return grammarid;
    }

    public String getGrammar() {
        return grammar;
    }

    public String getExplain() {
        return explain;
    }

    public int getIsCollection() {
        return isCollection;
    }

    /**
     * The collected flag; GrammarCollectEventbus carries a changed bean.
     */
    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public List<ShiyiBean> getList() {
        return list;
    }
}
