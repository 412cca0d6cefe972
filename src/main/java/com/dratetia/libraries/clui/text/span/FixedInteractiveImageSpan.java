/*
 * An image span that sets its drawable's bounds from a requested width and height, using the
 * drawable's intrinsic size for any side given as zero or less, and aligns to the bottom by
 * default. For example, width 0 and height 40 give intrinsic width by 40.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class FixedInteractiveImageSpan extends InteractiveImageSpan {

    /**
     * Package-private, and it leaves the drawable's bounds as they are.
     */
    FixedInteractiveImageSpan(Drawable b) {
        super(b, ImageSpan.ALIGN_BOTTOM);
    }

    public FixedInteractiveImageSpan(Drawable b, int width, int height) {
        this(b, width, height, ImageSpan.ALIGN_BOTTOM);
    }

    public FixedInteractiveImageSpan(Drawable b, int width, int height,
                                     int verticalAlignment) {
        super(b, verticalAlignment);

        if (width <= 0 && height > 0) {
            b.setBounds(0, 0, b.getIntrinsicWidth(), height);
        }

        if (width > 0 && height <= 0) {
            b.setBounds(0, 0, width, b.getIntrinsicHeight());
        }

        if (width > 0 && height > 0) {
            b.setBounds(0, 0, width, height);
        }

        if (width <= 0 && height <= 0) {
            b.setBounds(0, 0, b.getIntrinsicWidth(), b.getIntrinsicHeight());
        }
    }

}
