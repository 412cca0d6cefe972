/*
 * Finds the name of the current process and tells whether it is the app's main process.
 * getProcessName caches the name in a static field after the first lookup. The lookup first
 * searches ActivityManager's running processes for this pid and, if that finds nothing, reads
 * /proc/<pid>/cmdline. isInMainProcess compares that name with the application's processName, or
 * with the package name when processName is empty.
 */
package com.dratetia.support.clutils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

/**
 * 获取当前进程名称
 */
public class ProcessUtil {
    /**
     * Null until the first getProcessName call; because only null triggers a new lookup, an empty
     * result is cached too.
     */
    private static String processName;

    public static boolean isInMainProcess(Context context) {
        // main process name = main package name
        String mainProcessName = null;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            mainProcessName = applicationInfo.processName;
        }
        if (TextUtils.isEmpty(mainProcessName)) {
            mainProcessName = context.getPackageName();
        }
        String currentProcessName = getProcessName(context);
        // A null or empty name becomes "", so equals always receives a non-null argument.
        if (currentProcessName == null || currentProcessName.length() == 0) {
            currentProcessName = "";
        }
        return mainProcessName.equals(currentProcessName);
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }
        return processName = getProcessNameInternal(context);
    }

    private static String getProcessNameInternal(Context context) {
        int myPid = android.os.Process.myPid();
        // A null context or non-positive pid yields "" without any query, and getProcessName then
        // caches that "".
        if (context == null || myPid <= 0) {
            return "";
        }
        // Approach1: Android framework fast way to query the processName by pid
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            ActivityManager.RunningAppProcessInfo appProcess = null;
            if (list != null) {
                // The search is guarded, so an exception during it falls through to the /proc
                // approach instead of propagating.
                try {
                    for (ActivityManager.RunningAppProcessInfo processInfo : list) {
                        if (processInfo.pid == myPid) {
                            appProcess = processInfo;
                            break;
                        }
                    }
                } catch (Exception e) {
                    L.e("getProcessNameInternal exception:" + e.getMessage());
                    appProcess = null;
                }
                if (appProcess != null) {
                    return appProcess.processName;
                }
            }
        }
        // Approach2: Read the file /proc/<pid>/cmdline.
        byte[] buffer = new byte[128];
        String processName = "";
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + myPid + "/cmdline");
            // A single read of at most 128 bytes. cmdline holds the name followed by NUL-separated
            // arguments, so a longer name is cut at 128 bytes.
            int len = in.read(buffer);
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    // Stops at the first zero or negative byte, so the name ends at its NUL; for
                    // example, bytes 'a','b',0 give len 2 and "ab".
                    if (buffer[i] > 128 || buffer[i] <= 0) {
                        len = i;
                        break;
                    }
                }
                // Decoded with the platform default charset.
                processName = new String(buffer, 0, len);
            }
        } catch (Exception e) {
            L.e("getProcessNameInternal exception:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        // Still "" when the file could not be opened or read, or gave no bytes.
        return processName;
    }
}
