/*
 * Adds no behaviour to the library's RoundedImageView. Each constructor forwards to the matching
 * super constructor, so layouts can use the view under this package's name.
 */
package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
