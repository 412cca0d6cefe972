/*
 * Contract for spans that handle raw touch events on a TextView and are then clicked.
 */
package com.dratetia.libraries.clui.text.span;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public interface TouchableSpan {
    boolean onTouchEvent(MotionEvent event, TextView widget);

    void onClick(View widget);
}
