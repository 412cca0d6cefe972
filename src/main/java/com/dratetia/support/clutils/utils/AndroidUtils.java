/*
 * Package helpers: check whether a package is installed, start its launch activity, and ask the
 * media scanner to index a file.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public class AndroidUtils {

    public static boolean checkAppExist(Context context, String packageName) {
        // Null or empty names are never looked up.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed, or not visible to this app, gives false.
            return false;
        }
    }

    /**
     * Starts the app's launch intent, if it has one.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Required when the context is not an Activity, since starting an activity from other
            // contexts needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Asks the media scanner to add the file to the gallery.
     */
    public static void mediaScan(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
