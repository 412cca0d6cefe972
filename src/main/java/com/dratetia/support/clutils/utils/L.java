/*
 * Thin wrapper over android.util.Log. Only isEnable checks the loggable level; the other methods
 * always write.
 */
package com.dratetia.support.clutils.utils;

import android.util.Log;

/**
 * Every message goes out under the single "CLUtils" tag.
 */
public final class L {

    private static final String TAG = "CLUtils";

    public static boolean isEnable() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable throwable) {
        // Passes the throwable too, so its stack trace is logged along with its message.
        Log.e(TAG, throwable.getMessage(), throwable);
    }

}
