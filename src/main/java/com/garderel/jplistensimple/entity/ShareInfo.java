/*
 * Supplies share content for a speech evaluation result. The constructor takes a published record
 * id, an audio path and a score, and the Shareable getters build a page link, an audio link and a
 * title from them. Both links start with CommonConstant.VOA_URL. The title reads login state and
 * user name from AccountManager each time it is called. The image URL stays empty until setPicUrl
 * is called.
 */
package com.garderel.jplistensimple.entity;

import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.Interface.Shareable;
import com.garderel.jplistensimple.MyApplication;
import com.garderel.jplistensimple.manager.AccountManager;
import com.garderel.jplistensimple.util.PackageUtil;

public class ShareInfo implements Shareable {
    private String publishRecordId;
    private String score;
    private String url;
    private String mPicUrl = "";
    private int shuoshuoType;

    public ShareInfo(String publishRecordId,String url,String score){
        this.publishRecordId = publishRecordId;
        this.score = score;
        this.url = url;
        shuoshuoType = 2;
    }

    public void setPicUrl(String picUrl){
        mPicUrl = picUrl;
    }
    @Override
    public String getShareUrl() {
        // With appType fixed at "lovejp", the comparison fails and the else branch sets "biaori",
        // so the link ends with apptype=biaori.
        String appType = "lovejp";
        if ("dajia".equals(appType)){
            appType = "dajia";
        }else {
            appType = "biaori";
        }

        return CommonConstant.VOA_URL+"/voa/play.jsp?id="+publishRecordId+"&appid=274&apptype="+appType;
    }

    @Override
    public String getShareImageUrl() {
        return mPicUrl;
    }

    @Override
    public String getShareAudioUrl() {
        // The audio path is appended after "/voa/", so "a.mp3" gives VOA_URL + "/voa/a.mp3".
        return CommonConstant.VOA_URL + "/voa/" + url;
    }

    @Override
    public String getShareTitle() {
        String name = "";
        // A bracketed user name is prefixed only when logged in; otherwise the title starts with
        // the app name text.
        if (AccountManager.newInstance().isLogin()){
            name = "["+AccountManager.newInstance().getUserName()+"]";
        }
        return name +"在"+PackageUtil.getAppName(MyApplication.getInstance())+"语音评测中获得了"+score+"分";
    }

    @Override
    public String getShareLongText() {
        return "";
    }

    @Override
    public String getShareShortText() {
        return "";
    }
}
