/*
 * Supplies three separate click listeners, one for each kind of clickable span.
 */
package com.dratetia.libraries.clui.text.span.listener;

public interface SpanListener {
    SpanClickListener getAtListener();

    SpanClickListener getHighListener();

    SpanClickListener getUrlListener();
}
