/*
 * Writes the login values as cookies for a URL so the shared WebView cookie store sends them with
 * that site's page requests.
 */
package cn.galdeza.b2c.common.utils;

import android.app.Activity;
import android.webkit.CookieManager;

/**
 * 给网页写入登录信息的 Cookie
 */
public class CookieUtils {

    // 与 values 依次对应：用户 id、token、用户名
    private static final String[] NAMES = {"userId", "token", "userName"};

    public static void setCookies(Activity activity, String url, String[] values) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Pairs names and values by position and stops at the shorter array, so two values set
        // only userId and token. A null value is written as an empty cookie.
        for (int i = 0; i < NAMES.length && i < values.length; i++) {
            cookieManager.setCookie(url, NAMES[i] + "=" + (values[i] == null ? "" : values[i]));
        }
        // flush persists the cookies to storage immediately instead of waiting for the cookie
        // manager's own schedule.
        cookieManager.flush();
    }
}
