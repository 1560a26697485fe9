package com.lv.imanara.core.base.util;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class LogUtil {
    private static final String TAG = "imanara";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
