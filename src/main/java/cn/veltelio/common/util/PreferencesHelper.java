/*
 * Single shared wrapper over the SDK's private preferences. getInstance opens them once, from
 * MWConfiguration's context, and every value is a string written and read by key. Each save method
 * writes one value under a key of the same name, and two getters only read fixed keys.
 */
package cn.veltelio.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.veltelio.MWConfiguration;

/**
 * SDK 的本地存储 (SharedPreferences "mw_sdk")。
 */
public class PreferencesHelper {

    private static PreferencesHelper instance;

    private final SharedPreferences preferences;

    private PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences("mw_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance() {
        if (instance == null) {
            // A null context here makes the first call throw NullPointerException; later calls
            // reuse the preferences opened at that point.
            instance = new PreferencesHelper(MWConfiguration.getContext());
        }
        return instance;
    }

    public void putString(String key, String value) {
        // apply returns at once and writes to disk in the background, while getString sees the new
        // value immediately.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Null means the key was never written; no default is supplied.
        return preferences.getString(key, null);
    }

    public String getUserId() {
        return getString("u_id");
    }

    public String getRe() {
        return getString("re");
    }

    public void saveSp(String sp) {
        putString("sp", sp);
    }

    public void saveSt(String st) {
        putString("st", st);
    }

    public void saveCe(String ce) {
        putString("ce", ce);
    }

    public void saveDpt(String dpt) {
        putString("dpt", dpt);
    }

    public void saveJcn(String jcn) {
        putString("jcn", jcn);
    }
}
