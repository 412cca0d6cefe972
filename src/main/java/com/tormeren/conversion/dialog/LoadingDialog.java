/*
 * Builds a Dialog whose content is inflated from dialog_loading. Builder gathers a context, a
 * message and a show flag, and create() applies them to the layout's tv_message view.
 */
package com.tormeren.conversion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormeren.conversion.R;

/**
 * A spinner with an optional message, made through Builder.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        private boolean isShowMessage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call inflates a new view and returns a new dialog. The message appears only when
         * setShowMessage(true) was called; setMessage alone leaves the text view GONE. The setters
         * can run in any order because only create reads them.
         */
        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tv_message = view.findViewById(R.id.tv_message);
            if (isShowMessage) {
                tv_message.setText(message);
            } else {
                tv_message.setVisibility(View.GONE);
            }
            LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.setContentView(view);
            return loadingDialog;
        }
    }
}
