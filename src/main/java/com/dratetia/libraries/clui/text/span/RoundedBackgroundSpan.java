/*
 * A replacement span that ignores the characters it covers and draws its own title as a label: a
 * rounded rectangle in bgColor with centered text in textColor, vertically centered in the line.
 * The title is measured once with textPaint and cached in markStrRect, which getSize and draw
 * share. The width is the text bounds plus padding outside and textPadding inside, on each side.
 */
package com.dratetia.libraries.clui.text.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

/**
 * 标签自绘
 */

public class RoundedBackgroundSpan extends ReplacementSpan {

    private static final float HEIGHT_PERCENT = 0.7f;
    private int bgColor;
    private int textColor;
    private float rounded;
    private float padding;
    private float textPadding;
    private Paint textPaint;
    private Rect markStrRect;
    private String title;

    public RoundedBackgroundSpan(String title, int bgColor, int textColor, float textSize, float rounded, float padding,
                                 float textPadding) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.rounded = rounded;
        this.padding = padding;
        this.textPadding = textPadding;
        this.title = title;

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public RoundedBackgroundSpan(String title, int bgColor, int textColor, float textSize, float rounded, float padding) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.rounded = rounded;
        this.padding = padding;
        // This constructor uses padding for both the outer and the inner spacing.
        this.textPadding = padding;
        this.title = title;

        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Measured lazily once; title has no setter, so the cached bounds stay valid.
        if (markStrRect == null) {
            markStrRect = measureText(textPaint);
        }

        // Copying the paint's metrics keeps the line height that of the surrounding text.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }

        // Text width 40, padding 4 and textPadding 6 give 40 + 8 + 12 = 60.
        return (int) (markStrRect.width() + 2 * padding + 2 * textPadding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        if (markStrRect == null) {
            markStrRect = measureText(textPaint);
        }

        // textPadding is added above and below; padding applies only horizontally.
        float height = markStrRect.height() + 2 * textPadding;

        Paint.FontMetrics m = paint.getFontMetrics();
        float y2 = (m.descent - m.ascent - height) / 2;

        // The box runs from x + padding to x + padding + width + 2*textPadding. In the example
        // above, with x = 0 it spans 4 to 56, leaving 4 free on the right.
        RectF rect = new RectF(x + padding, top + y2, x + markStrRect.width() + padding + 2 * textPadding, top + y2 + height);
        // This changes the color of the paint passed in, which keeps bgColor after draw returns.
        paint.setColor(bgColor);

        canvas.drawRoundRect(rect, rounded, rounded, paint);

        float baseX = rect.centerX();
        // Centers the text on the box: ascent is negative, so with ascent -30 and descent 8 the
        // baseline sits 11 below the box center.
        float baseY = top + y2 + height / 2 - (textPaint.descent() + textPaint.ascent()) / 2;

        textPaint.setColor(textColor);
        canvas.drawText(title, baseX, baseY, textPaint);
    }

    private Rect measureText(Paint paint) {
        Rect rect = new Rect();
        // A null or empty title leaves an empty rect, so the label is only its paddings.
        if (!TextUtils.isEmpty(this.title)) {
            paint.getTextBounds(this.title, 0, this.title.length(), rect);
        }
        return rect;
    }
}
