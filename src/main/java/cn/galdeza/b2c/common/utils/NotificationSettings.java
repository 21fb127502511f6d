/*
 * Stores the user's push on/off choice in preferences; it reads as enabled until first set.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 推送开关，保存在偏好设置中，缺省为打开
 */
public class NotificationSettings {

    private static final String KEY = "notification_enabled";

    public static boolean isNotificationEnabled(Activity activity) {
        // Reads the same KEY that setNotificationEnabled writes.
        return PreferenceHelper.getInstance(activity).getBoolean(KEY, true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        PreferenceHelper.getInstance(context).putBoolean(KEY, enabled);
    }
}
