/*
 * Reads the app's own version name from the package manager, and returns an empty string when the
 * package cannot be found.
 */
package com.mivivex.fragment.memberInfo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class VersionUtil {

    /**
     * 当前应用的版本名，取不到时返回 ""。
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
