/*
 * Carries the Word whose collected flag changed to whoever listens on the event bus.
 */
package com.garderel.jplistensimple.entity.eventbus;

import com.garderel.jplistensimple.entity.Word;

/** A word was collected or uncollected. */
public class UpdateCollectEventbus {
    private final Word word;

    public UpdateCollectEventbus(Word word) {
        this.word = word;
    }

    public Word getWord() {
        return word;
    }
}
