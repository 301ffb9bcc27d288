package com.example.oralshow.needinterface;

/** What the oral-show module needs from its host app: the user, and sharing. */
public interface INeedHelpInterFace {
    boolean isVip();

    String getUserid();

    boolean isLogin();

    /** The app's name in share links. */
    String getApptype();

    /** Shares a page: its picture, link, text and title; extra is a closing line. */
    void shared(Object context, String imageUrl, String linkUrl, String text, String title, String extra);
}
