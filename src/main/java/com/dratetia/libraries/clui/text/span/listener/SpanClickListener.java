/*
 * Receives the clicked view and the link carried by the span.
 */
package com.dratetia.libraries.clui.text.span.listener;

import android.view.View;

public interface SpanClickListener {
    void onClick(View widget, String link);
}
