package personal.iyuba.personalhomelibrary;

import android.content.Context;

/** Stand-in for the maker's personal-home library (not in this repo): keeps its settings. */
public class PersonalHome {
    public static volatile String appId;
    public static volatile String appName;
    public static volatile String mainPath;
    public static volatile String categoryType;
    public static volatile boolean enableShare;

    public static void setEnableShare(boolean enable) {
        enableShare = enable;
    }

    public static void init(Context context, String appId, String appName) {
        PersonalHome.appId = appId;
        PersonalHome.appName = appName;
    }

    public static void setMainPath(String path) {
        mainPath = path;
    }

    public static void setCategoryType(String type) {
        categoryType = type;
    }
}
