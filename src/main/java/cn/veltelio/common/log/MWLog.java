/*
 * Static helpers that write debug and error lines under one tag; each message goes through
 * String.valueOf, so null is logged as "null".
 */
package cn.veltelio.common.log;

import android.util.Log;

/**
 * SDK 日志, 统一使用 "MWLog" 标签。
 */
public class MWLog {

    private static final String TAG = "MWLog";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
