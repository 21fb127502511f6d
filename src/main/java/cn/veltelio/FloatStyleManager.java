/*
 * Stores the floating button's global background and text colours, and the style of each marketing
 * key as JSON, through the SDK's PreferencesHelper.
 */
package cn.veltelio;

import cn.veltelio.common.domain.response.FloatStyle;
import cn.veltelio.common.util.JsonUtils;
import cn.veltelio.common.util.PreferencesHelper;

/**
 * Colours of the floating ad button: the global ones and the style of each marketing key, kept
 * in the SDK's preferences.
 */
public class FloatStyleManager {

    public static void setBackgroundColor(String color) {
        PreferencesHelper.getInstance().putString("float_bc", color);
    }

    public static void setTextColor(String color) {
        PreferencesHelper.getInstance().putString("float_tc", color);
    }

    /**
     * Saves the style of a marketing key as JSON; a null style clears it.
     */
    public static void saveStyle(String key, FloatStyle style) {
        // The preference key is "float_style_" plus the marketing key, so key "home" becomes
        // "float_style_home" and a null key becomes "float_style_null".
        PreferencesHelper.getInstance().putString("float_style_" + key, style == null ? null : JsonUtils.toJson(style));
    }
}
