package com.garderel.jplistensimple.Interface;

/** Something the user can share: its page, picture, audio and texts. */
public interface Shareable {
    String getShareUrl();

    String getShareImageUrl();

    String getShareAudioUrl();

    String getShareTitle();

    String getShareLongText();

    String getShareShortText();
}
