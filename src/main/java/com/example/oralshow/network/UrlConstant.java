/*
 * Builds each oral-show endpoint from CommonConstant.SERVER when the class loads, so a later
 * change to the system property does not reach these values.
 */
package com.example.oralshow.network;

import com.example.commonlibrary.CommonConstant;

/** The oral-show server addresses, from the one server setting. */
public class UrlConstant {
    public static String UPDATE_SCORE = CommonConstant.SERVER + "/v2/updateScore";
    public static String CREATE_PDF = CommonConstant.SERVER + "/oral/makePdf";
    public static String UPDATE_COLLECT = CommonConstant.SERVER + "/v2/updateCollect";
    public static String LESSONS = CommonConstant.SERVER + "/oral/lessons";
    /**
     * DubbingActivity posts its multipart upload here.
     */
    public static String PUBLISH_DUB = CommonConstant.SERVER + "/oral/publishDub";
    public static String RANK = CommonConstant.SERVER + "/v2/speakRank";
}
