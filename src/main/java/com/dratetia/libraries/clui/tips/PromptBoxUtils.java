/*
 * Toast helpers that centre messages on screen. The short, long and image variants show nothing
 * when called off the main thread or with a null context; they do not post to the main thread.
 * showCustomMsg has only the null-context check and returns the toast it showed.
 */
package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提示框（Toast）工具类
 * <p>
 * 实现提示信息框的显示
 */
public class PromptBoxUtils {

    public static void showMsgByShort(final Context context, final String msg, final int height) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                // height is the vertical offset from the centre in pixels; the two-argument
                // overload uses 50.
                toast.setGravity(Gravity.CENTER, 0, height);
                toast.show();
            }
        }
    }

    public static void showMsgByShort(final Context context, final String msg) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 50);
                toast.show();
            }
        }
    }

    /**
     * Assumes the default toast view is a LinearLayout; the image is inserted above the text.
     * Where the toast has no view (text toasts from Android 11 on), only the text is shown.
     */
    public static void showImgMsgByShort(final Context context, final String msg, int resId) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);

                LinearLayout toastView = (LinearLayout) toast.getView();
                if (toastView != null) {
                    ImageView imageCodeProject = new ImageView(context);
                    imageCodeProject.setImageResource(resId);
                    toastView.addView(imageCodeProject, 0);
                }

                toast.show();
            }
        }
    }


    public static void showMsgByLong(final Context context, final String msg) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (context != null) {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 50);
                toast.show();
            }
        }
    }

    /**
     * layoutId must contain a TextView with id textTd, or the cast or setText fails; the method
     * returns null only for a null context.
     */
    public static Toast showCustomMsg(Context context, String msg, int layoutId, int textTd) {
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(layoutId, null);
        View toastTextView = layout.findViewById(textTd);

        ((TextView) toastTextView).setText(TextUtils.isEmpty(msg) ? "" : msg);
        // The text given to makeText is not displayed, because setView swaps in the inflated
        // layout; the null check only avoids passing null.
        Toast toast = Toast.makeText(context, msg == null ? "" : msg,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(layout);
        toast.show();

        return toast;
    }
}
