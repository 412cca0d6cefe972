/*
 * An image span, sized by FixedInteractiveImageSpan, that keeps the text's line metrics, draws its
 * drawable vertically centered against the text, and reports a click with its url. getSize and
 * draw both read the drawable through a weakly held cache, so the bounds set at construction
 * decide both the width and the vertical offset.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends FixedInteractiveImageSpan {

    private String url;

    public CenteredImageSpan(Drawable b, String url) {
        super(b);
        // Only a drawable with empty bounds gets its intrinsic size; bounds set by the caller are
        // kept.
        if (b.getBounds().isEmpty()) {
            b.setBounds(0, 0, b.getIntrinsicWidth(), b.getIntrinsicHeight());
        }

        this.url = url;
    }

    /**
     * This constructor leaves url null, so a click reports null until setUrl is called.
     */
    public CenteredImageSpan(Drawable b, int width, int height) {
        super(b, width, height);
    }

    public CenteredImageSpan(Drawable b, int width, int height, String url) {
        super(b, width, height);

        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void clickEvent(View v) {
        // mOnClickListener is inherited; with none set, a click is ignored.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v, this.url);
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getCachedDrawable();
        Rect rect = d.getBounds();

        // Copying the paint's metrics keeps the line height that of the text rather than that of
        // the image.
        if (fm != null) {
            Paint.FontMetricsInt p = paint.getFontMetricsInt();
            fm.ascent = p.ascent;
            fm.descent = p.descent;
            fm.top = p.top;
            fm.bottom = p.bottom;
        }

        // The width is the right edge of the bounds, which equals the width because bounds here
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getCachedDrawable();

        if (d == null) {
            return;
        }

        if (d instanceof BitmapDrawable) {
            if (((BitmapDrawable) d).getBitmap().isRecycled()) return;
        }

        canvas.save();

        Rect rect = d.getBounds();
        Paint.FontMetrics m = paint.getFontMetrics();
        // y2 is half the gap between text height and image height. With descent - ascent = 40 and
        // an image 30 high, y2 = 5, so the image's bottom sits 5 above the line bottom.
        float y2 = (m.descent - m.ascent - rect.bottom + rect.top) / 2;
        canvas.translate(x, bottom - rect.bottom + rect.top - y2);

        d.draw(canvas);
        canvas.restore();
    }

    /**
     * Weak reference, so the drawable is reused across getSize and draw until it is collected,
     * then fetched again.
     */
    private WeakReference<Drawable> mDrawableRef;

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

}
