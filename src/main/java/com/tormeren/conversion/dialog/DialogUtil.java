/*
 * Keeps at most one loading dialog in a static field: showing builds it on the first call or
 * re-shows it later, and closing dismisses it and clears the field.
 */
package com.tormeren.conversion.dialog;

import android.content.Context;

public class DialogUtil {
    static LoadingDialog dialog;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, "加载中...");
    }

    public static void showProgressDialog(Context context, String msg) {
        // A message passed while a dialog already exists is ignored, and that dialog keeps its old
        // text.
        if (dialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
            builder.setShowMessage(true);
            builder.setMessage(msg);
            dialog = builder.create();
            dialog.show();
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public static void closeProgressDailog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
