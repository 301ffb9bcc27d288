package com.garderel.jplistensimple.util;

import android.content.Context;

import com.garderel.jplistensimple.MyApplication;

/**
 * Small values the screens hand each other through the settings.
 */
public class SharedDaoHleper {
    private static final String PERSONAL_INFO_USERS = "personal_info_users";
    private static final String NLEVEL = "nlevel";

    /** The comma-separated ids of the users who have been asked to complete their profile. */
    public static String getPerSonalInfoUsers() {
        return SPUtil.Instance().loadString(PERSONAL_INFO_USERS);
    }

    public static void setPerSonalInfoUsers(String userIds) {
        SPUtil.Instance().putString(PERSONAL_INFO_USERS, userIds);
    }

    /** The level the user studies (0 = N1 part 1, as the word lists count), or the given default. */
    public static int getNlevel(int defaultLevel) {
        return MyApplication.getInstance().getSharedPreferences(SPUtil.SP_NAME, Context.MODE_PRIVATE).getInt(NLEVEL, defaultLevel);
    }

    public static int getNlevel() {
        return getNlevel(0);
    }
}
