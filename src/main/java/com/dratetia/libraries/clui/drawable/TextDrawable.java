/*
 * Draws a short text label centred inside an outlined or filled rectangle, for use wherever a
 * Drawable is accepted. The constructor measures the text at 10dp and uses that measurement to fix
 * both the intrinsic size and the rectangle drawn. draw paints the rectangle first, with rounded
 * corners unless setNeedRound(false) was called, and then the text on a baseline worked out from
 * the font metrics. Alpha and color filters are applied to both paints together.
 */
package com.dratetia.libraries.clui.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.dratetia.support.clutils.utils.DipUtils;

public class TextDrawable extends Drawable {

    private Paint mPaint;
    private Rect rect;
    private String text;
    private RectF rectF;
    private FontMetricsInt fontMetrics;
    private Paint roundPaint;
    private boolean needRound = true;

    /**
     * Defaults to grey text inside a grey outline that is not filled.
     */
    public TextDrawable(String text) {
        this(text, "#ff9a9a9a", "#ff9a9a9a", false);
    }

    /**
     * Both color strings go through Color.parseColor, which throws IllegalArgumentException for a
     * string it cannot parse. fill chooses between a filled background and a 1-pixel outline.
     */
    public TextDrawable(String text, String textColor, String bgColor, boolean fill) {
        this.text = text;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(DipUtils.dip2pxF(10));
        mPaint.setColor(Color.parseColor(textColor));
        mPaint.setTextAlign(Align.CENTER);
        rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        fontMetrics = mPaint.getFontMetricsInt();

        roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        roundPaint.setColor(Color.parseColor(bgColor));
        roundPaint.setStyle(fill ? Style.FILL : Style.STROKE);
        roundPaint.setStrokeWidth(1);

        // The rectangle starts at the canvas origin and takes the intrinsic size, so draw works in
        // its own coordinates and does not use getBounds.
        rectF = new RectF();
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getIntrinsicWidth();
        rectF.bottom = getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        if (needRound) {
            canvas.drawRoundRect(rectF, DipUtils.dip2px(3f), DipUtils.dip2px(3f), roundPaint);
        } else {
            canvas.drawRect(rectF, roundPaint);
        }
        // fontMetrics.top is negative, so subtracting it moves the text down. For example, with
        // 3dp at 6px, a text height of 10, top of -12 and bottom of 3, the baseline is 6 + (10 - 3
        // + 12) / 2 = 6 + 9 = 15.
        int baseline = DipUtils.dip2px(3f) + (rect.height() - fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText(text, rectF.centerX(), baseline, mPaint);
    }

    /**
     * Reported as translucent because the outline style leaves the inside of the rectangle
     * transparent.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        roundPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        roundPaint.setColorFilter(cf);
    }

    /**
     * The text height plus 3dp above and 3dp below, which is the same 3dp offset draw adds to the
     * baseline.
     */
    @Override
    public int getIntrinsicHeight() {
        return rect.height() + DipUtils.dip2px(3f) * 2;
    }

    /**
     * The text width plus 5dp on each side. For example, a 40px text at a density of 2 gives 40 +
     * 10 * 2 = 60px.
     */
    @Override
    public int getIntrinsicWidth() {
        return rect.width() + DipUtils.dip2px(5f) * 2;
    }

    public void setTextSize(float textSize) {
        mPaint.setTextSize(textSize);
    }

    public void setStrokeWidth(float width) {
        roundPaint.setStrokeWidth(width);
    }

    /**
     * When false, draw uses plain square corners. The 3dp corner radius applies only when rounding
     * is on.
     */
    public void setNeedRound(boolean needRound) {
        this.needRound = needRound;
    }
}
