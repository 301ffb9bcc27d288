package personal.iyuba.personalhomelibrary;

import android.content.Context;

/** Stand-in for the maker's personal-home library (not in this repo): takes its settings. */
public class PersonalHome {
    public static void setEnableShare(boolean enable) {
    }

    public static void init(Context context, String appId, String appName) {
    }

    public static void setMainPath(String path) {
    }

    public static void setCategoryType(String type) {
    }
}
