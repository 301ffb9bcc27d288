package com.garderel.jplistensimple;

import com.example.commonlibrary.CommonConstant;

/**
 * The app's server addresses, built from the one server setting, and its file paths.
 */
public class Constant {
    public static final String API_URL = CommonConstant.SERVER + "/v2/api.zaldenix";
    public static String lOGIN_URL = API_URL;
    public static String USERINFO_URL = API_URL;
    public static String REGIST_URL = API_URL;
    public static String Vertify_PHONENUM = CommonConstant.SERVER + "/v2/checkPhone";
    public static String DOMAIN_URL = CommonConstant.SERVER + "/v2/domain";
}
