/*
 * Context helpers: the agreement and privacy page addresses, which differ only in their type
 * parameter, an installed-package check, the server topic of a lesson source, and reading a whole
 * asset as text.
 */
package com.garderel.jplistensimple.util;

import android.content.Context;

import com.example.commonlibrary.CommonConstant;
import com.garderel.jplistensimple.R;

public class CommonUtils {
    public static String getUserAgreementUrl(Context context) {
        return CommonConstant.M_URL + "/protocol.jsp?type=user&appname=" + context.getString(R.string.my_app_name);
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return CommonConstant.M_URL + "/protocol.jsp?type=privacy&appname=" + context.getString(R.string.my_app_name);
    }

    public static boolean isSpecialApplInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The topic the server knows a book (lesson source) by. */
    public static String getLessonSource(int source) {
        // Source 1 and below, zero and negatives too, give the plain topic; 3 gives "biaori3".
        return source <= 1 ? "biaori" : "biaori" + source;
    }

    /** A text file of the app's assets. */
    public static String getJson(String fileName, Context context) {
        try (java.io.InputStream in = context.getAssets().open(fileName)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // Decoding runs once after all reads, so a multi-byte character split between two
            // reads still decodes whole.
            return out.toString("UTF-8");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
