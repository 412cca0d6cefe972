/*
 * Measures the widths that RoundedBackgroundSpan and CenteredImageSpan report from getSize, and
 * the font metrics they write back, against a plain Paint. The image spans wrap a 30 by 20 bitmap,
 * so the intrinsic sizes in the expectations are known.
 */
package com.dratetia.libraries.clui.text.span;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpanSizeTest {

    private static BitmapDrawable image() {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void roundedBackgroundSpanIsTitlePlusPaddings() {
        Paint paint = new Paint();
        paint.setTextSize(30);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        Rect bounds = new Rect();
        Paint label = new Paint();
        label.setTextSize(12);
        // The expected title width is measured with a separate paint at size 12, the text size
        // given to the span, so the line paint's size of 30 does not enter it.
        label.getTextBounds("VIP", 0, 3, bounds);

        // The 20 extra units are 2×4 + 2×6; the trailing 6 is the text padding, which the
        // six-argument form below lacks, so there an empty title gives 2×4 + 2×4 = 16.
        RoundedBackgroundSpan span = new RoundedBackgroundSpan("VIP", 0xFFFF0000, 0xFFFFFFFF, 12, 4, 4, 6);
        assertEquals(bounds.width() + 20, span.getSize(paint, "x", 0, 1, fm));
        // getSize writes the line paint's ascent and bottom into fm, so the span keeps the line
        // height of the surrounding text.
        assertEquals(paint.getFontMetricsInt().ascent, fm.ascent);
        assertEquals(paint.getFontMetricsInt().bottom, fm.bottom);
        // Text padding defaults to the padding; an empty title is padding alone.
        assertEquals(16, new RoundedBackgroundSpan("", 0, 0, 12, 4, 4).getSize(paint, "x", 0, 1, null));
    }

    @Test
    public void centeredImageSpanSizes() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();

        // With no size given, the width is the bitmap's intrinsic 30, and fm gets the paint's
        // descent.
        assertEquals(30, new CenteredImageSpan(image(), "u").getSize(paint, "x", 0, 1, fm));
        assertEquals(paint.getFontMetricsInt().descent, fm.descent);

        // A missing side falls back to the intrinsic one.
        BitmapDrawable d = image();
        // Each constructor sets bounds on the drawable it is given; a side of 0 or -1 takes the
        // intrinsic 30 or 20 for that side.
        new CenteredImageSpan(d, 0, 12);
        assertEquals(new Rect(0, 0, 30, 12), d.getBounds());
        new CenteredImageSpan(d, 50, -1, "u");
        assertEquals(new Rect(0, 0, 50, 20), d.getBounds());
        new CenteredImageSpan(d, 0, 0);
        assertEquals(new Rect(0, 0, 30, 20), d.getBounds());
        // An explicit width of 44 is reported as given, and a null fm is accepted.
        assertEquals(44, new CenteredImageSpan(image(), 44, 8).getSize(paint, "x", 0, 1, null));
    }
}
