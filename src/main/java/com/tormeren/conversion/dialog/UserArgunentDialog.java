/*
 * Agreement dialog with four tappable texts: two pass a URL from ImageHelper and a title to the
 * listener, accepting records consent and then dismisses and notifies, and cancelling only
 * notifies. setListener must be called before any tap, because every handler calls the listener
 * directly.
 */
package com.tormeren.conversion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tormeren.conversion.ImageHelper;
import com.tormeren.conversion.R;

/**
 * 用户协议
 */
public class UserArgunentDialog extends Dialog {

    TextView tv_ok, tv_cancel, tv_user, tv_privacy;
    Context context;
    UserArgunentcannerInterface argunentcannerInterface;

    public UserArgunentDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UserArgunentDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected UserArgunentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views are looked up right after the layout is set here, so the text fields stay null
        // until the dialog has been created.
        setContentView(R.layout.dialog_privacy);
        tv_ok = findViewById(R.id.tv_ok);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_user = findViewById(R.id.tv_user);
        tv_privacy = findViewById(R.id.tv_privacy);

        tv_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                argunentcannerInterface.onclick(ImageHelper.INSTANCE.getArgunent(), "用户协议");

            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                argunentcannerInterface.onclick(ImageHelper.INSTANCE.getPrivacy(), "隐私协议");

            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 1 under "user" in the private "user_arg" preferences; commit writes
                // synchronously, so the value is saved before the listener's ok runs.
                SharedPreferences sp = context.getSharedPreferences("user_arg", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt("user", 1);
                editor.commit();
                dismiss();
                argunentcannerInterface.ok();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling neither dismisses the dialog nor writes a preference; the listener
                // decides what happens next.
                argunentcannerInterface.canner();
            }
        });
    }

    public void setListener(UserArgunentcannerInterface argunentcannerInterface) {

        this.argunentcannerInterface = argunentcannerInterface;
    }
}
