package com.garderel.jplistensimple;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ai.lovejp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lovejp";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "3.9.0819";
  public static final String wx_AppKey = "YOUR_WX_APP_KEY";

  public static final String wx_AppSecret = "YOUR_WX_APP_SECRET";

  public static final String qqKey = "YOUR_QQ_KEY";

  public static final String qqSecret = "YOUR_QQ_SECRET";

  public static final String sinaKey = "YOUR_SINA_KEY";

  public static final String sinaSecret = "YOUR_SINA_SECRET";

  public static final String mobKey = "YOUR_MOB_KEY";

  public static final String mobSecret = "YOUR_MOB_SECRET";

  public static final String BANNER_AD_KEY_CSJ = "0068";

  public static final String BANNER_AD_KEY_YLH = "0620";

  public static final String SPLASH_AD_KEY_CSJ = "0067";

  public static final String SPLASH_AD_KEY_YLH = "0619";

  public static final String SPLASH_AD_KEY_KS = "0625";

  public static final String SPLASH_AD_KEY_BD = "0630";

  public static final String SPLASH_AD_KEY_BZ = "0614";

  public static final String INTERSTITIAL_AD_KEY_CSJ = "0615";

  public static final String INTERSTITIAL_AD_KEY_YLH = "0621";

  public static final String INTERSTITIAL_AD_KEY_BD = "0631";

  public static final String TEMPLATE_SCREEN_AD_KEY_CSJ = "0616";

  public static final String TEMPLATE_SCREEN_AD_KEY_YLH = "0622";

  public static final String TEMPLATE_SCREEN_AD_KEY_KS = "0627";

  public static final String TEMPLATE_SCREEN_AD_KEY_BD = "0632";

  public static final long examineTime = 1680866422000L;

  public static final String AGREEMENT_COMPANY = "1";

  public static final int APP_TYPE = 7;

  public static final String URL_UPDATE_APP = "lovejp";
}
