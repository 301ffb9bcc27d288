/*
 * Carries the title, text, link and image address of one share as public mutable fields, with
 * setters that return the same object for chaining.
 */
package com.zaldenix.share;

public class ShareObject {
    /**
     * With the no-argument constructor the fields start as empty strings; the four-argument
     * constructor and the setters store whatever they get, null included.
     */
    public String title = "";
    public String text = "";
    public String shareUrl = "";
    public String imageUrl = "";

    public ShareObject() {
    }

    public ShareObject(String title, String text, String shareUrl, String imageUrl) {
        this.title = title;
        this.text = text;
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
    }

    public ShareObject setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareObject setText(String text) {
        this.text = text;
        return this;
    }

    public ShareObject setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        return this;
    }

    public ShareObject setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
}
