/*
 * Turns a published reading into what a share needs: page link, audio link, image, title and
 * texts.
 */
package com.garderel.jplistensimple.entity;

import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.Interface.Shareable;

/** A published reading, as shared: who read what, where it can be heard, and what it earned. */
public class MergeAudioResponse implements Shareable {
    public int id;
    public int voaId;
    public String path;
    public int credit;
    public String imgUrl;
    public String username;
    public String title;
    public String titleCn;
    public String description;

    @Override
    public String getShareUrl() {
        // E.g. id 42 gives VOA_URL + "/voa/play.jsp?id=42&appid=274&apptype=biaori".
        return CommonConstant.VOA_URL + "/voa/play.jsp?id=" + id + "&appid=274&apptype=biaori";
    }

    @Override
    public String getShareImageUrl() {
        return imgUrl;
    }

    @Override
    public String getShareAudioUrl() {
        // path is appended after "/voa/" as it stands.
        return CommonConstant.VOA_URL + "/voa/" + path;
    }

    @Override
    public String getShareTitle() {
        // String concatenation writes a null username or title as "null".
        return username + "的跟读：" + title;
    }

    @Override
    public String getShareLongText() {
        // A null description becomes "" so the long text is never null.
        return description == null ? "" : description;
    }

    @Override
    public String getShareShortText() {
        return title;
    }
}
