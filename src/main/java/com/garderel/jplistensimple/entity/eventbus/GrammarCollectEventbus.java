package com.garderel.jplistensimple.entity.eventbus;

import com.garderel.jplistensimple.entity.GrammarBean;

/** A grammar point was collected or uncollected. */
public class GrammarCollectEventbus {
    private final GrammarBean bean;

    public GrammarCollectEventbus(GrammarBean bean) {
        this.bean = bean;
    }
}
