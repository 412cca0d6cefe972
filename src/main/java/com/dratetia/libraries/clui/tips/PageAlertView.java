/*
 * Vertical, centred layout built in code. Both constructors call init, which adds the icon first
 * so it sits above the message, and show sets the text and the icon together.
 */
package com.dratetia.libraries.clui.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon above a message, centred.
 */
public class PageAlertView extends LinearLayout {

    private ImageView icon;
    private TextView message;

    public PageAlertView(Context context) {
        super(context);
        init();
    }

    public PageAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(getContext());
        message = new TextView(getContext());
        // Centres the lines inside the TextView as well, not just the TextView within the layout.
        message.setGravity(Gravity.CENTER);
        addView(icon);
        addView(message);
    }

    /**
     * An iconRes of 0 hides the icon.
     */
    public void show(String message, int iconRes) {
        this.message.setText(message);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the message takes the icon's space and stays centred
            // on its own.
            icon.setVisibility(GONE);
        }
    }
}
