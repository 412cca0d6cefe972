/*
 * Adjusts the status bar and navigation bar of an activity window, and pads views and a ClToolbar
 * so content drawn under the status bar stays visible. Most methods act only from API 23 (M) up;
 * setNavigationBarBackgroundColor needs only API 21. The flag methods read the decor view's
 * current system UI visibility and add or clear bits, except changeStatusBarTextColor, which
 * replaces them all. The status bar height is resolved once and kept in a static field shared by
 * the sizing methods.
 */
package com.dratetia.support.clutils.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.dratetia.libraries.clui.toolbar.ClToolbar;

public final class StatusBarUtil {

    /**
     * Zero means not yet resolved; once set, the value is kept for the life of the process.
     */
    private static int statusBarHeight;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(context.getResources()
                    .getIdentifier("status_bar_height", "dimen", "android"));
            if (statusBarHeight == 0) {
                // If the platform reports 0, a 25 dp default is used and cached instead.
                statusBarHeight = DipUtils.dip2px(25);
            }
        }
        return statusBarHeight;
    }

    public static void changeStatusBarTextColor(Activity activity, boolean isWhite) {
        if (isAboveM() && null != activity.getWindow()) {
            int flags = 0;
            if (isWhite) {//白色文字
                // Overwrites every existing flag rather than merging. White text leaves
                // LIGHT_STATUS_BAR unset, and dark text sets it.
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {//黑色文字
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void extendContentToStatusBar(Activity activity, boolean extend) {
        if (isAboveM() && null != activity.getWindow()) {
            int flags = activity.getWindow().getDecorView()
                    .getSystemUiVisibility();
            if (extend) {
                flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                // Undoing the extension clears only LAYOUT_FULLSCREEN; LAYOUT_STABLE stays set.
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBarTextColor(Activity activity, boolean isWhite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && null != activity.getWindow()) {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            if (!isWhite) {
                // LIGHT_STATUS_BAR requests dark icons, so it is set when isWhite is false and
                // cleared otherwise.
                flags = flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void setFixedToolbarSize(Context context, ClToolbar toolbar) {
        if (isAboveM() && null != toolbar) {
            int toolbarHeight = ViewCompat.getMinimumHeight(toolbar);
            // A minimum height of 0 falls back to 48 dp. For example, a 72 px status bar and a 144
            // px toolbar give resizeToolbar(72, 216).
            if (toolbarHeight == 0) {
                toolbarHeight = DipUtils.dip2px(48);
            }

            toolbar.resizeToolbar(getStatusBarHeight(context), getStatusBarHeight(context) + toolbarHeight);
        }
    }

    public static void setStatusBarBackgroundColor(Activity activity, int color) {
        if (isAboveM() && activity.getWindow() != null) {
            // setStatusBarColor has effect only when the window draws the system bar backgrounds,
            // so this flag is added first.
            activity.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setStatusBarBackgroundColor(Activity activity, int color, boolean textColorWhite) {
        // The color is set first, then the text color merges LIGHT_STATUS_BAR into the flags
        // currently on the decor view.
        setStatusBarBackgroundColor(activity, color);
        setStatusBarTextColor(activity, textColorWhite);
    }

    public static void setNavigationBarBackgroundColor(Activity activity, int color) {
        if (isAboveL() && activity.getWindow() != null) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    public static void extendContentToStatusBarAndNavigationBar(Activity activity, boolean extend) {
        if (isAboveM() && null != activity.getWindow()) {
            int flags = activity.getWindow().getDecorView()
                    .getSystemUiVisibility();
            if (extend) {
                flags = flags | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            } else {
                // LAYOUT_STABLE is left set when the extension is removed.
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    public static void setFixedViewTopPadding(Context context, View view) {
        if (isAboveM()) {
            // The status bar height is added on top of the current top padding, so each call grows
            // it again; call it once per view.
            int paddingTop = getStatusBarHeight(context) + view.getPaddingTop();
            int paddingLeft = view.getPaddingLeft();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public static boolean isAboveM() {
        // Despite the name, this is true on M itself as well as above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAboveL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
