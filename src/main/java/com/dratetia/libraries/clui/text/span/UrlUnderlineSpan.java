/*
 * Clickable text span that hands its own url to a listener. It draws underlined text in a fixed
 * colour, with a background only while pressed.
 */
package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.view.View;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

/**
 * Underlined web link.
 */
public class UrlUnderlineSpan extends DratetiaTextSpan {

    private SpanClickListener listener;
    private String url;

    public UrlUnderlineSpan(String url) {
        this.url = url;
    }

    public void setOnClickListener(SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener, a click does nothing.
        if (listener != null) {
            listener.onClick(widget, url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(0xFF59C3F3);
        // pressed comes from DratetiaTextSpan; 0 clears the background when the span is not
        // pressed.
        ds.bgColor = pressed ? 0x7E3BABDE : 0;
        ds.setUnderlineText(true);
    }
}
