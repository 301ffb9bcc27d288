package com.example.commonlibrary;

/**
 * The server addresses shared by the app and its modules. They all come from one setting, the
 * system property "jplisten.server" (the local server sets it; 127.0.0.1:8765 without it).
 */
public class CommonConstant {
    public static final String SERVER = System.getProperty("jplisten.server", "http://127.0.0.1:8765");
    public static String M_URL = SERVER + "/m";
    public static String API_COM_CN_URL = SERVER;
    public static String VOA_URL = SERVER;
    public static String NEW_DUBBING_PREFIX = SERVER;
    public static String STATIC1_URL = SERVER;
    public static String STATIC0_URL = SERVER + "/video";
    public static String STATICVIP_URL = SERVER + "/video";
    public static String APPS_URL = SERVER;
}
