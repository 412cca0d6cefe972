/*
 * Applies the view's current drawable state to its relative compound drawables whenever that state
 * changes, and redraws only the drawables whose look changed.
 */
package com.dratetia.libraries.clui.text

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

class RtlStateTextView :
    AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Start, top, end and bottom in that order; relative lookup includes drawables set through
        // the start/end APIs, and any slot may be null.
        val drawables = TextViewCompat.getCompoundDrawablesRelative(this)
        val drawableState: IntArray = getDrawableState()
        for (drawable in drawables) {
            // setState returns true only when the new state altered the drawable.
            if (drawable != null
                && drawable.isStateful
                && drawable.setState(drawableState)
            ) {
                invalidateDrawable(drawable)
            }
        }
    }

}
