/*
 * An emoji span that loads its drawable by resource name from ForumTextDrawableCacheFactory on
 * first use, scales it to a fixed height while keeping its aspect ratio, and draws it vertically
 * centered in the line. getSize and draw both go through getDrawable, so when there is no drawable
 * the span takes zero width and draws nothing.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import com.dratetia.libraries.clui.text.ForumTextDrawableCacheFactory;

public class EmojiconSpan extends DynamicDrawableSpan {

    private String mResourceName;
    private Drawable mDrawable;
    private final int mSize;

    public EmojiconSpan(String resourceName, int size) {
        mResourceName = resourceName;
        mSize = size;
    }

    @Override
    public Drawable getDrawable() {
        // Loads at most once. Any exception ends the attempt: a null result leaves mDrawable null,
        // while a failure after the assignment (for example a zero intrinsic height) keeps the
        // drawable with its old bounds.
        if (mDrawable == null) {
            try {
                mDrawable = ForumTextDrawableCacheFactory.getInstance().getEmojiDrawbale(mResourceName);
                int size = mSize;
                // Height becomes mSize and width is scaled to match: size 48 with a 64x32 drawable
                // gives width 96.
                int width = size * (mDrawable.getIntrinsicWidth()) / mDrawable.getIntrinsicHeight();
                mDrawable.setBounds(0, 0, width, size);
            } catch (Exception ignored) {

            }
        }
        return mDrawable;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt p = paint.getFontMetricsInt();
            fm.ascent = p.ascent;
            fm.descent = p.descent;
            fm.top = p.top;
            fm.bottom = p.bottom;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        if (d instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable) d).getBitmap();
            if (bm == null || bm.isRecycled()) {
                return;
            }
        }

        canvas.save();

        Rect rect = d.getBounds();

        Paint.FontMetrics m = paint.getFontMetrics();

        float h2 = m.descent - m.ascent - rect.bottom + rect.top;
        float y2 = h2 / 2;

        // Offsets from the line top by half the height difference. Text 40 high with an image 30
        // high puts the image 5 below the top.
        canvas.translate(x, top + y2);

        d.draw(canvas);
        canvas.restore();
    }
}
