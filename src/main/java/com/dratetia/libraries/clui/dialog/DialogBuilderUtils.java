/*
 * Creates AlertDialog builders whose title is drawn as a custom header instead of the platform
 * title. Both build methods return a private builder subclass that overrides the two setTitle
 * forms. Each form ends in setCustomTitle with a grey text view above a thin divider line.
 */
package com.dratetia.libraries.clui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dratetia.support.clutils.utils.DipUtils;

public class DialogBuilderUtils {

    private DialogBuilderUtils() {
    }

    public static AlertDialog.Builder build(Context context) {
        return new ClAlertDialogBuilder(context);
    }

    public static AlertDialog.Builder build(Context context, int themeId) {
        return new ClAlertDialogBuilder(context, themeId);
    }

    /**
     * Keeps its own Context because the title views have to be created after the builder's
     * constructor has run.
     */
    private static class ClAlertDialogBuilder extends AlertDialog.Builder {
        private Context mContext;

        public ClAlertDialogBuilder(Context context) {
            super(context);
            mContext = context;
        }

        public ClAlertDialogBuilder(Context context, int themeResId) {
            super(context, themeResId);
            mContext = context;
        }

        /**
         * Replaces the standard title with a vertical layout holding the text and a 1-pixel
         * divider, passed on through setCustomTitle. With a 24dp padding, the bottom padding is 24
         * / 4 = 6dp, so the divider sits close under the text. Calling it again builds a new
         * header that replaces the previous custom title.
         */
        @Override
        public AlertDialog.Builder setTitle(CharSequence title) {
            LinearLayout titlellay = new LinearLayout(mContext);
            titlellay.setOrientation(LinearLayout.VERTICAL);
            TextView textView = new TextView(mContext);
            int padding_left_right_top = DipUtils.dip2px(24);
            textView.setPadding(padding_left_right_top, padding_left_right_top, padding_left_right_top, padding_left_right_top / 4);
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setTextColor(0xffb6b6b6);
            View line = new View(mContext);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            line.setBackgroundColor(0xffd6d6d6);
            titlellay.addView(textView);
            titlellay.addView(line);
            return super.setCustomTitle(titlellay);
        }

        /**
         * Resolves the string resource and goes through the text overload, so a title given by
         * resource id gets the same custom header.
         */
        @Override
        public AlertDialog.Builder setTitle(int titleId) {
            return setTitle(mContext.getText(titleId));
        }
    }
}
