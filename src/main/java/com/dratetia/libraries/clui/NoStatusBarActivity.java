/*
 * Base activity that, when a subclass returns true from translucentStatusBar, lets content draw
 * behind the status bar and picks the window flags by API level. On API 23 and above, onCreate
 * also tries a vendor-specific status bar mode through reflection and ignores whether it worked.
 * onDestroy passes the activity to a helper after the superclass teardown.
 */
package com.dratetia.libraries.clui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.dratetia.support.clutils.utils.MemoryLeakUtils;

import java.lang.reflect.Method;

public class NoStatusBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        if (translucentStatusBar()) {
            // The decor view's first child, when present, is marked to fit system windows, so it
            // gets padding for the status bar area that the flags below let the window draw into.
            ViewGroup vg = (ViewGroup) getWindow().getDecorView();
            View v = vg.getChildAt(0);
            if (v != null) {
                ViewCompat.setFitsSystemWindows(v, true);
            }

            // The branches are checked newest first, so each device takes exactly one; API 19–20
            // also sets the translucent-status window flag and adds the sticky immersive flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }


        // This runs with true whatever translucentStatusBar returns, and its boolean result is
        // discarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setMIUIStatusBarLightMode(getWindow(), true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MemoryLeakUtils.fixInputMethodManagerMemoryLeak(this);
    }

    /**
     * 是否开启沉浸式状态栏效果
     */
    protected boolean translucentStatusBar() {
        // The default is off; a subclass overrides this to return true to get the edge-to-edge
        // setup in onCreate.
        return false;
    }

    /**
     * Only the translucent-status bit is set or cleared and the other flags are kept; the params
     * must be written back for the window to apply them.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Looks up a flag constant on a vendor LayoutParams class and a setExtraFlags(int, int) method
     * on the window's runtime class by reflection. A missing class, field or method throws, the
     * exception is swallowed and the method returns false; it returns true only when the call was
     * made.
     */
    protected boolean setMIUIStatusBarLightMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class<?> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                if (darkmode) {
                    // The second argument is the mask, so passing the flag as the value sets the
                    // bit and passing 0 clears it; for example, darkmode true gives (flag, flag).
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

}
