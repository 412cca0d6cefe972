package com.dratetia.libraries.clui.text.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

/**
 * Image span that can be clicked; subclasses report their own link in clickEvent.
 */
public class InteractiveImageSpan extends ImageSpan {

    /**
     * Protected for subclasses; nothing in this class sets or reads it.
     */
    protected SpanClickListener mOnClickListener;

    public InteractiveImageSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    /**
     * Does nothing here, so a plain instance ignores clicks.
     */
    public void clickEvent(View v) {
    }
}
