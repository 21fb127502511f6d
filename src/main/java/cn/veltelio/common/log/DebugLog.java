/*
 * Static debug logging under its own tag; a null message is written as the text "null".
 */
package cn.veltelio.common.log;

import android.util.Log;

/**
 * 调试日志, 记录解析等过程中的细节。
 */
public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
