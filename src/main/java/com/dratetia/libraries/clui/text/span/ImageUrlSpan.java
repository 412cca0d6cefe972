/*
 * A clickable image span that mirrors its touch state onto a linked text span, fills a tinted
 * background while pressed, and hands its url to a SpanClickListener on click. Touch timing, the
 * press status and the click sound come from DratetiaImageSpan; onTouchEvent here only adds
 * press() calls on the text span before delegating. setTextSpan and setOnClickListener must be
 * called before any touch or click, because both fields are used directly.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clui.text.span.listener.SpanClickListener;

public class ImageUrlSpan extends DratetiaImageSpan {

    private String url;
    private SpanClickListener listener;
    private Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect rect;
    private DratetiaTextSpan textSpan;
    private int bgColor;

    public ImageUrlSpan(Drawable d, String url) {
        // The default background is the same pressed tint that AtSpan uses.
        this(d, url, 0x7E3BABDE);
    }

    public ImageUrlSpan(Drawable d, String url, int bgColor) {
        super(d);
        this.url = url;
        this.bgColor = bgColor;
        // paint1 is the fill for the pressed background drawn in draw().
        paint1.setColor(bgColor);
        paint1.setStyle(Paint.Style.FILL);
    }

    public String getUrl() {
        return url;
    }

    public void setOnClickListener(SpanClickListener listener) {
        this.listener = listener;
    }

    public void setTextSpan(DratetiaTextSpan textSpan) {
        this.textSpan = textSpan;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, TextView widget) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The redraw that shows the text span's new state comes from the superclass, which
                // invalidates the widget when status changes.
                textSpan.press(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                textSpan.press(false);
                break;
            case MotionEvent.ACTION_UP:
                textSpan.press(false);
                break;
            default:
                break;
        }

        return super.onTouchEvent(event, widget);
    }

    @Override
    public void onClick(View widget) {
        // The superclass plays the click sound if enabled, then the listener receives the url.
        super.onClick(widget);
        listener.onClick(widget, url);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        Drawable d = getDrawable();
        if (d == null) {
            // Zero width means a span without a drawable takes no room.
            return 0;
        }

        if (fm != null) {
            Paint.FontMetricsInt p = paint.getFontMetricsInt();
            fm.ascent = p.ascent;
            fm.descent = p.descent;
            fm.top = p.top;
            fm.bottom = p.bottom;
        }

        // Goes through DratetiaImageSpan, so the width includes its extra 2px.
        return super.getSize(paint, text, start, end, fm);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable d = getCachedDrawable();

        // A null drawable fails instanceof and carries on to the null-aware steps below.
        if (d instanceof BitmapDrawable) {
            if (((BitmapDrawable) d).getBitmap().isRecycled()) return;
        }

        canvas.save();

        // When there is no drawable the width is 0, and the pressed background still covers the
        // 2px from getSize.
        int width = d == null ? 0 : d.getBounds().width();

        // 按下状态时绘制背景
        if (status.get() == 1) {
            if (rect == null) {
                // Created on the first pressed draw and reused afterward; it is set to the span's
                // current place on every pressed draw.
                rect = new Rect();
            }
            // The extra 2 matches the 2px that DratetiaImageSpan.getSize adds. At x = 100 with a
            // 30px image, the background spans 100 to 132.
            rect.set((int) x, top, (int) x + width + 2, bottom);
            canvas.drawRect(rect, paint1);
        }

        if (d != null) {
            // This local rect shadows the field. The drawable is offset from the line top by half
            // the height difference, as in EmojiconSpan.
            Rect rect = d.getBounds();
            Paint.FontMetrics m = paint.getFontMetrics();
            float y2 = (m.descent - m.ascent - rect.bottom + rect.top) / 2;
            canvas.translate(x, top + y2);

            d.draw(canvas);
        }
        canvas.restore();
    }
}
