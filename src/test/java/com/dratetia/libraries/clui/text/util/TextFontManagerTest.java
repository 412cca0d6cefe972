/*
 * Checks TextFontManager's mapping from a stored font-style index and a font tag to a text size in
 * pixels, and from the index to a label, with the index kept through ClUiConfigPrefManager. Sizes
 * must rise with the style for every tag, and an index one past the last style must behave like
 * style 2.
 */
package com.dratetia.libraries.clui.text.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.TypedValue;

import com.dratetia.libraries.clui.text.sp.ClUiConfigPrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextFontManagerTest {

    @Test
    public void savedStyleGivesItsSize() {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing has been saved yet, so the stored size reads back as -1.
        assertEquals(-1, ClUiConfigPrefManager.getFontSize(app));
        ClUiConfigPrefManager.saveFontSize(app, TextFontManager.FontStyle.LARGE.ordinal());

        float size = TextFontManager.getTextSize(app, ClUiConfigPrefManager.getFontSize(app),
                TextFontManager.CONTENT_FONT_TAG);
        // LARGE with the content tag must equal 19sp converted through the display metrics, within
        // 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 19,
                app.getResources().getDisplayMetrics()), size, 0.01f);
        assertEquals("大", TextFontManager.textFontStr(ClUiConfigPrefManager.getFontSize(app)));
    }

    @Test
    public void sizesGrowWithStyleAndUnknownStyleIsMedium() {
        Application app = RuntimeEnvironment.getApplication();
        int styles = TextFontManager.FontStyle.values().length;
        // The loop treats the tags as consecutive ints from 0 up to TITLE_ZHIDING_FONT_TAG.
        for (int tag = 0; tag <= TextFontManager.TITLE_ZHIDING_FONT_TAG; tag++) {
            for (int style = 1; style < styles; style++) {
                assertTrue(TextFontManager.getTextSize(app, style, tag)
                        > TextFontManager.getTextSize(app, style - 1, tag));
            }
            // styles is one past the last ordinal, so it is an unknown style, and it must match
            // style 2 exactly (delta 0).
            assertEquals(TextFontManager.getTextSize(app, 2, tag),
                    TextFontManager.getTextSize(app, styles, tag), 0f);
        }
        assertTrue(TextFontManager.getTextSize(app, 0, 0) > TextFontManager.getTextSize(app, 0, 1));
        assertEquals("极小", TextFontManager.textFontStr(0));
        assertEquals("极大", TextFontManager.textFontStr(styles - 1));
        // An unknown index gets its own default label instead of a style label.
        assertEquals("默认", TextFontManager.textFontStr(styles));
    }
}
