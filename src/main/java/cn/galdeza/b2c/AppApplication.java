/*
 * Keeps the login state (user id, token, phone) in preferences behind static helpers. The nested
 * App is the process-wide Application and stores itself in instance during onCreate. Every static
 * helper reads instance, so they work only after App.onCreate has run. The customer-service SDK
 * starts at launch only when "first_in" is already false; otherwise initUdesk is left for a later
 * caller.
 */
package cn.galdeza.b2c;

import android.app.Application;
import android.content.Context;

import cn.galdeza.b2c.base.ActivityStack;
import cn.galdeza.b2c.common.utils.PreferenceHelper;

import cn.udesk.UdeskSDKManager;

/**
 * 应用入口与登录状态（保存在 SharedPreferences 中）。
 * 应用对象是内部类 App（清单里的 android:name）：Android 的 ContextWrapper 自带一个实例方法
 * getUserId()，Application 的子类里不能再有同名的静态方法，所以登录状态的静态方法放在外层类。
 */
public class AppApplication {

    /**
     * Written only in App.onCreate. getContext and all preference helpers dereference it with no
     * null check, so calling them before the Application exists fails.
     */
    private static App instance;

    // 会员等级处理状态，由 HttpCallback 读写
    public static int gradeState;

    // 网络状态，由 NetWorkChangeBroadcastReceiver 写入
    public static boolean isFirstLaunch;

    public static class App extends Application {

        @Override
        public void onCreate() {
            super.onCreate();
            // Must come before initUdesk and before anything that calls the static helpers, since
            // they all read instance.
            instance = this;
            // 已同意隐私政策（"first_in" 已置为 false）时直接初始化客服
            if (!PreferenceHelper.getInstance(this).getBoolean("first_in", true)) {
                initUdesk();
            }
        }

        /**
         * 初始化客服 SDK，只在用户同意隐私政策之后调用
         */
        public void initUdesk() {
            UdeskSDKManager.getInstance();
        }

        /**
         * 结束所有页面并退出
         */
        public void exitApp() {
            ActivityStack.getInstance().finishAllActivities();
            // The process is killed only after finishing every activity in ActivityStack, so no
            // page is left on the back stack when the process ends.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static String getUserId() {
        return PreferenceHelper.getInstance(instance).getString("user_id_key", "");
    }

    public static String getToken() {
        return PreferenceHelper.getInstance(instance).getString("token_key", "");
    }

    public static String getPhone() {
        return PreferenceHelper.getInstance(instance).getString("phone_key", "");
    }

    public static boolean isValidValue(String value) {
        // Whitespace-only counts as empty: "  " gives false, as does null; " a " gives true.
        return value != null && value.trim().length() > 0;
    }

    /**
     * isLogin and isLoggedIn are the same check: the user id is non-null and not blank.
     */
    public static boolean isLogin(String userId) {
        return isValidValue(userId);
    }

    public static boolean isLoggedIn(String userId) {
        return isValidValue(userId);
    }

    /**
     * Both keys are written in turn with no validation, so passing null or "" stores that value,
     * and isLogin then reports logged out.
     */
    public static void saveLogin(String userId, String token) {
        PreferenceHelper prefs = PreferenceHelper.getInstance(instance);
        prefs.putString("user_id_key", userId);
        prefs.putString("token_key", token);
    }

    public static void savePhone(String phone) {
        PreferenceHelper.getInstance(instance).putString("phone_key", phone);
    }

    /**
     * Removes the phone as well as the id and token, so a later getPhone returns "".
     */
    public static void clearLoginInfo() {
        PreferenceHelper prefs = PreferenceHelper.getInstance(instance);
        prefs.remove(instance, "user_id_key");
        prefs.remove(instance, "token_key");
        prefs.remove(instance, "phone_key");
    }
}
