/*
 * Sets an Activity window's status bar color, a transparent full-screen layout, and light or dark
 * icons. Both color methods clear the translucent-status flag and enable system bar background
 * drawing before they set a color. Icon shade is a separate read-modify-write of the decor view's
 * system UI flags. It should therefore run after setTransparentStatusBar, which overwrites those
 * flags.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏颜色与图标深浅
 */
public class StatusBarUtils {

    /**
     * @param colorRes 颜色资源 id
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set or
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is missing, so both flags are set up first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 默认状态栏：给定颜色（浅色）配深色图标
     */
    public static void setDefaultStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes);
        // The icon shade is set after the color; with light true the icons are dark.
        setLightStatusBar(activity, true);
    }

    /**
     * 透明状态栏，内容延伸到状态栏下
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This replaces all system UI flags, so a light-status-bar flag set earlier is dropped and
        // the icons turn white again.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * @param light true：浅色状态栏，深色图标；false：白色图标
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        // The light-status-bar flag exists only from API 23; on older versions the call does
        // nothing and the icons keep the system default.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Other flags, such as the full-screen layout ones, are kept; only the light-status-bar
        // bit is set or cleared.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setLightStatus(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    /**
     * @param dark true：深色图标
     */
    public static void setDarkStatusBar(Activity activity, boolean dark) {
        // dark is passed straight on as light, since the light-status-bar flag is what gives dark
        // icons.
        setLightStatusBar(activity, dark);
    }
}
