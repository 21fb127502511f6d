/*
 * Sends the player code's debug and error messages to logcat under one shared tag, so they can be
 * filtered together.
 */
package com.xiao.nicevideoplayer;

import android.util.Log;

/**
 * Log of the video player, tag "NiceVideoPlayer".
 */
public class PlayerLog {

    private static final String TAG = "NiceVideoPlayer";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logError(String message, Exception e) {
        Log.e(TAG, message, e);
    }
}
