/*
 * Draws MaskView into a 100 by 80 bitmap with native graphics and reads single pixels back. Each
 * pixel shows whether the mask colour, the outline colour or the transparent hole falls there. The
 * hole comes either from XML attributes or from a MaskView.Build. The last test shows that a
 * second build overrides only the fields it sets.
 */
package com.dratetia.libraries.clui.mask;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.dratetia.libraries.clui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MaskViewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Measures with exact specs and lays out at 100 by 80 before drawing, because a view that was
     * never laid out has zero size. Every pixel read below lies inside that box.
     */
    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 80);
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void holeFromAttrs() {
        // A non-positive right/bottom is an offset from the view's edge: the hole is 20..80 x 20..60.
        MaskView view = new MaskView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mask_type, "RECT")
                .addAttribute(R.attr.mask_color, "#ff000000")
                .addAttribute(R.attr.mask_line_color, "#ffff0000")
                .addAttribute(R.attr.mask_line_width, "2px")
                .addAttribute(R.attr.mask_left, "20px")
                .addAttribute(R.attr.mask_top, "20px")
                .addAttribute(R.attr.mask_right, "-18px")
                .addAttribute(R.attr.mask_bottom, "-18px")
                .build());
        Bitmap bitmap = draw(view);
        // (5,5) lies outside the hole and shows the opaque mask colour.
        assertEquals(0xff000000, bitmap.getPixel(5, 5));
        // (19,40) is one pixel left of the hole's edge at x 20 and carries the 2 px red outline.
        assertEquals(0xffff0000, bitmap.getPixel(19, 40));
        assertEquals(0, bitmap.getPixel(50, 40));
        // (22,22) sits close to the hole's corner. Being clear there shows the hole is a
        // rectangle, since an oval would leave that corner masked.
        assertEquals(0, bitmap.getPixel(22, 22));
        assertEquals(0xff000000, bitmap.getPixel(90, 70));
    }

    @Test
    public void holeFromBuild() {
        MaskView view = new MaskView(app);
        view.build(new MaskView.Build().type(MaskView.Type.RECT).maskColor(0x7f0000ff)
                .point(new Rect(10, 10, 30, 30)));
        Bitmap bitmap = draw(view);
        // The half-transparent colour reads back unchanged outside the hole (10,10 to 30,30),
        // while (20,20) inside the hole is clear.
        assertEquals(0x7f0000ff, bitmap.getPixel(50, 50));
        assertEquals(0, bitmap.getPixel(20, 20));
        // The default type is an oval: its bounding box corners stay masked.
        MaskView oval = new MaskView(app);
        oval.build(new MaskView.Build().maskColor(0x7f0000ff).point(new Rect(0, 0, 100, 80)));
        bitmap = draw(oval);
        assertEquals(0, bitmap.getPixel(50, 40));
        // (2,2) lies outside the oval inscribed in the full 100 by 80 box.
        assertEquals(0x7f0000ff, bitmap.getPixel(2, 2));
    }

    @Test
    public void buildTakesOpaqueColoursAndOvalAndKeepsUnsetOnes() {
        MaskView view = new MaskView(app);
        view.build(new MaskView.Build().type(MaskView.Type.RECT).maskColor(0xff0000ff).lineColor(0xffff0000)
                .lineWidth(2).point(new Rect(20, 20, 80, 60)));
        Bitmap bitmap = draw(view);
        assertEquals(0xff0000ff, bitmap.getPixel(5, 5));
        assertEquals(0xffff0000, bitmap.getPixel(19, 40));
        assertEquals(0, bitmap.getPixel(21, 21));
        // Back to an oval, colours unset: the rect's corner is masked again, in the same colour.
        view.build(new MaskView.Build().type(MaskView.Type.OVAL));
        bitmap = draw(view);
        assertEquals(0xff0000ff, bitmap.getPixel(5, 5));
        // (21,21) was clear inside the rect hole. The hole's bounds carry over from the previous
        // build, but now as the oval inside them, which leaves this corner point masked.
        assertEquals(0xff0000ff, bitmap.getPixel(21, 21));
        assertEquals(0, bitmap.getPixel(50, 40));
    }
}
