package com.garderel.jplistensimple.util;

/**
 * Small values the screens hand each other through the settings.
 */
public class SharedDaoHleper {
    private static final String PERSONAL_INFO_USERS = "personal_info_users";

    /** The comma-separated ids of the users who have been asked to complete their profile. */
    public static String getPerSonalInfoUsers() {
        return SPUtil.Instance().loadString(PERSONAL_INFO_USERS);
    }

    public static void setPerSonalInfoUsers(String userIds) {
        SPUtil.Instance().putString(PERSONAL_INFO_USERS, userIds);
    }
}
