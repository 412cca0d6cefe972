/*
 * Static wrappers over android.util.Log that tag every message "Courier", with one method each for
 * info, debug, error, verbose and warn.
 */
package com.dratetia.support.courier;

import android.util.Log;

final class L {

    private static final String TAG = "Courier";

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

}
