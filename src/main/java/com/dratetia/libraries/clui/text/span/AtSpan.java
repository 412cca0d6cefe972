/*
 * A clickable text span that draws its range in a link color, highlights it while pressed, and
 * passes its stored link to a SpanClickListener on click. Touch handling and the pressed flag come
 * from DratetiaTextSpan; this class supplies only the look and the click target.
 */
package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.view.View;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

public class AtSpan extends DratetiaTextSpan {

    private SpanClickListener listener;
    private String link;
    private String name;
    private int color;

    public AtSpan(String link, String name) {
        // Chains to the color constructor for the default color, then sets link and name.
        this(0xFF59C3F3);

        this.link = link;
        this.name = name;
    }

    /**
     * Arguments here are name then link, the reverse of the two-string constructor.
     */
    public AtSpan(String name, String link, int color) {
        this.name = name;
        this.link = link;
        this.color = color;
    }

    public AtSpan() {
        this(0xFF59C3F3);
    }

    public AtSpan(int linkColor) {
        this.color = linkColor;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a click does nothing.
        if (listener != null) {
            listener.onClick(view, link);
        }
    }

    public void setOnClickListener(SpanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // pressed is driven by DratetiaTextSpan's touch handling; a bgColor of 0 draws no
        // background.
        ds.bgColor = pressed ? 0x7E3BABDE : 0;
        ds.setUnderlineText(false); //去掉下划线
    }
}
