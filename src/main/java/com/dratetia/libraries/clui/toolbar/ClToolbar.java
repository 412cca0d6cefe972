/*
 * Toolbar whose height and top padding are set together, so its content sits below a status bar
 * area inside the given total height.
 */
package com.dratetia.libraries.clui.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public class ClToolbar extends Toolbar {

    public ClToolbar(Context context) {
        super(context);
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The toolbar takes totalHeight, with the status bar height as top padding.
     */
    public void resizeToolbar(int statusBarHeight, int totalHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // When there are no params yet, for example before the view is added to a parent, new
        // full-width ones are made.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        setLayoutParams(params);
        // Only the top padding changes. With a 24 px status bar and an 80 px total, content gets
        // 56 px minus the bottom padding.
        setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
    }
}
