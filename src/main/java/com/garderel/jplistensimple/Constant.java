/*
 * Collects the app's server endpoints and its local folders. Each address is the shared server
 * setting plus a fixed path, so changing that one setting moves all of them. The folders sit under
 * the app's external files folder. That folder is read from the app instance when this class first
 * loads, so the class must not load before the app is attached.
 */
package com.garderel.jplistensimple;

import com.example.commonlibrary.CommonConstant;

/**
 * The app's server addresses, built from the one server setting, and its file paths.
 */
public class Constant {
    public static final String API_URL = CommonConstant.SERVER + "/v2/api.zaldenix";
    /**
     * Login, user info and registration all use the same API address.
     */
    public static String lOGIN_URL = API_URL;
    public static String USERINFO_URL = API_URL;
    public static String REGIST_URL = API_URL;
    public static String Vertify_PHONENUM = CommonConstant.SERVER + "/v2/checkPhone";
    public static String AD_ENTRY_URL = CommonConstant.SERVER + "/v2/adEntry";
    public static String APP_CHECK_URL = CommonConstant.SERVER + "/v2/appCheck";
    public static String DOMAIN_URL = CommonConstant.SERVER + "/v2/domain";
    public static String GET_SERVER_QQ = CommonConstant.SERVER + "/v2/getServerQQ";
    public static String ALI_PAY_GET_SIGN = CommonConstant.SERVER + "/pay/alipay/order";
    public static String NOTIFY_PAY = CommonConstant.SERVER + "/pay/alipay/notify";
    /**
     * The trailing "?" leaves the address ready for a query string to be appended; the statistics
     * addresses below end the same way.
     */
    public static String WEIXIN_URL = CommonConstant.SERVER + "/pay/weixin/order?";
    public static String EVALUTE_RECORD = CommonConstant.SERVER + "/test/eval/upload";
    /**
     * Base addresses like this one end in "/" so a file name can be added directly, e.g.
     * WORD_AUDIO_URL + "a.mp3".
     */
    public static String WORD_AUDIO_URL = CommonConstant.SERVER + "/audio/word/";
    public static String WORD_VERSION_URL = CommonConstant.SERVER + "/v2/wordVersion";
    public static String WORD_LIST_URL = CommonConstant.SERVER + "/v2/words";
    public static String COLLECT_WORDS_URL = CommonConstant.SERVER + "/v2/collectWords";
    public static String UPDATE_COLLECT_WORD_URL = CommonConstant.SERVER + "/v2/updateCollectWord";
    public static String WORD_PDF_URL = CommonConstant.SERVER + "/v2/wordPdf";
    /** Where the app keeps its recordings and audio, in its external files. */
    public static String AUDIO_FILE_PATH = MyApplication.getInstance().getExternalFilesDir(null) + "/audio/";
    public static String JAPAN_AUDIO_BASE_URL_20210623 = CommonConstant.SERVER + "/audio/japan/";
    /** The folder of the recordings of sentences to score. */
    public static String RECORD_PATH = AUDIO_FILE_PATH + "record/";
    public static String EVERYDAY_SENTENCE_BASE_URL = CommonConstant.SERVER + "/audio/everyday/";
    public static String DAY_SENTENCE_URL = CommonConstant.SERVER + "/v2/daySentence";
    public static String LESSON_AUDIO_URL = CommonConstant.SERVER + "/audio/lesson/";
    public static String STUDY_RECORD_URL = CommonConstant.SERVER + "/v2/studyRecord";
    public static String UPDATE_SCORE = CommonConstant.SERVER + "/v2/updateScore";
    public static String COLLECT_LESSONS_URL = CommonConstant.SERVER + "/v2/collectLessons";
    public static String COLLECT_LIST_URL = CommonConstant.SERVER + "/v2/collectList";
    public static String COLLECT_UPDATE_URL = CommonConstant.SERVER + "/v2/updateCollect";
    public static String MERGE_AUDIOS_URL = CommonConstant.SERVER + "/v2/mergeAudios";
    /**
     * Unlike the other addresses, this one already carries fixed query parameters for protocol,
     * platform and format.
     */
    public static String PUBLISH_RECORD_URL = CommonConstant.SERVER + "/v2/publish?protocol=60003&platform=android&format=json";
    public static String ADD_CREDIT_URL = CommonConstant.SERVER + "/v2/addCredit";
    public static String SPEAK_RANK_URL = CommonConstant.SERVER + "/v2/speakRank";
    public static String SHARE_ICON_URL = CommonConstant.SERVER + "/icon/";
    /** The folder of the recordings of lesson sentences, by lesson. */
    public static String LESSON_RECORD_PATH = AUDIO_FILE_PATH + "lesson/";
    public static String Tongji_Speak = CommonConstant.SERVER + "/v2/tongji/speak?";
    public static String Tongji_Listen = CommonConstant.SERVER + "/v2/tongji/listen?";
    public static String Tongji_Word = CommonConstant.SERVER + "/v2/tongji/word?";
    public static String RANK_LIST_URL = CommonConstant.SERVER + "/v2/rankList";
}
