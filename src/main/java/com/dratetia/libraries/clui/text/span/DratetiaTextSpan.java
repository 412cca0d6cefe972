/*
 * Base for clickable text spans: it turns touch events into a pressed flag and a click, leaves the
 * click action to subclasses, and gives a default link color without underline. A press counts as
 * a click only when ACTION_UP comes less than CLICK_DELAY after ACTION_DOWN, and every event
 * redraws the TextView so updateDrawState can show the pressed state.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.support.clutils.utils.L;

/**
 * 车轮 TextSpan解析
 */
public abstract class DratetiaTextSpan extends CharacterStyle implements UpdateAppearance, TouchableSpan {

    /**
     * In milliseconds: a release after 499 ms still clicks, one after 500 ms does not.
     */
    private static final long CLICK_DELAY = 500;

    private long lastClickTime;

    private String title;

    /**
     * Read by subclasses in updateDrawState; set by touch events here and, through press(), by
     * other spans such as ImageUrlSpan.
     */
    protected boolean pressed = false;

    public DratetiaTextSpan() {

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void press(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, TextView widget) {

        int action = event.getActionMasked();
        L.w("event = [" + event + "]");

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                lastClickTime = System.currentTimeMillis();

                pressed = true;

                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            case MotionEvent.ACTION_UP:

                L.w("CLICK_DELAY = [" + (System.currentTimeMillis() - lastClickTime) + "]");

                // 按下时间较短才视为点击
                if ((System.currentTimeMillis() - lastClickTime) < CLICK_DELAY) {
                    // onClick runs while pressed is still true, and the flag is cleared
                    // afterwards.
                    this.onClick(widget);
                }

                pressed = false;
                break;
            default:
                break;
        }

        // Redraws after every event, including unhandled ones, so a change to pressed becomes
        // visible.
        widget.invalidate();

        return false;
    }

    @Override
    public abstract void onClick(View widget);

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#59c3f3"));
        ds.setUnderlineText(false); //去掉下划线
    }
}
