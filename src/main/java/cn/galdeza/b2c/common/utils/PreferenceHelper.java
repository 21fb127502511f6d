/*
 * Thin wrapper over shared preferences with a single instance for the whole process. getInstance
 * builds it from the application context. While no preferences are open, the typed getters return
 * the caller's default and the put methods do nothing; each write commits at once.
 */
package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreference操作
 *
 */
public class PreferenceHelper {

    private static PreferenceHelper instance = null;
    /**
     * Static, so all instances share it; each new instance overwrites it in its constructor.
     */
    private static SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // Using the application context keeps any Activity out of these static fields.
        context = context.getApplicationContext();

        // The instance is rebuilt whenever either static field is null, not only on the first
        // call.
        if (prefs == null || instance == null) {
            instance = new PreferenceHelper(context);
        }

        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (prefs == null){ return defValue; }
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        if (prefs == null){ return defValue; }
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        if (prefs == null){ return defValue; }
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        if (prefs == null){ return defValue; }
        return prefs.getString(key, defValue);
    }

    public void remove(Context ctx, String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        // commit writes synchronously and its boolean result is discarded, here and in every put
        // method.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        if (prefs == null){ return; }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        if (prefs == null){ return; }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        if (prefs == null){ return; }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void putString(String key, String value) {
        if (prefs == null){ return; }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
