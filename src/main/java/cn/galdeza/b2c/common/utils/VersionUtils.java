/*
 * Reads the version name of the Activity's own package from the package manager.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 版本信息
 */
public class VersionUtils {

    /**
     * SettingActivity catches the lookup failure itself.
     */
    public static String getVersionName(Activity activity) throws PackageManager.NameNotFoundException {
        // Flags 0 fetch no extra package data; versionName is null when the package declares no
        // version name.
        return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    }
}
