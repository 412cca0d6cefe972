/*
 * Styles a link label span with a fixed text colour and no underline, and draws a background only
 * while the span is pressed. Clicks are forwarded, together with the stored link, to a
 * SpanClickListener. When an image span is paired in through setSpan, touches on this label copy
 * the press state onto that image span, and the parent class then does its own touch handling.
 */
package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

public class UrlImageSpan extends DratetiaTextSpan {
    private DratetiaImageSpan span;
    private int textColor;
    private int bgColor;
    private String link;

    private SpanClickListener listener;

    public UrlImageSpan(String link) {
        this(0xff718fba, 0x7e3babde, link);
    }

    public UrlImageSpan(int textColor, int bgColor, String link) {
        super();
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.link = link;
    }

    public void setSpan(DratetiaImageSpan span) {
        this.span = span;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, TextView widget) {
        // Without a paired image span only the parent class handles the touch; status 1 marks
        // pressed and 0 marks released.
        if (span != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    span.setStatus(1);
                    break;
                case MotionEvent.ACTION_UP:
                    span.setStatus(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    span.setStatus(0);
                    break;
            }
        }
        return super.onTouchEvent(event, widget);
    }

    public void setOnClickListener(SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            this.listener.onClick(widget, link);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        // pressed is the inherited press flag; a background colour of 0 draws nothing behind the
        // text.
        ds.bgColor = pressed ? bgColor
                : 0;
        ds.setUnderlineText(false);
    }
}
