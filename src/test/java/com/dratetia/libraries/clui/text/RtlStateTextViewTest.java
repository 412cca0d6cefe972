/*
 * Checks that RtlStateTextView passes its pressed state to both relative compound drawables when
 * the layout direction is right-to-left. Two separate state-list drawables are set as start and
 * end, the view is pressed and then released, and each drawable's current state array is read
 * back.
 */
package com.dratetia.libraries.clui.text;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RtlStateTextViewTest {

    /**
     * Each call returns a new drawable, so start and end keep separate state and one cannot pass
     * for the other.
     */
    private static StateListDrawable stateful() {
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFFFF0000));
        d.addState(new int[0], new ColorDrawable(0xFF00FF00));
        d.setBounds(0, 0, 10, 10);
        return d;
    }

    /**
     * True only if state_pressed is in the drawable's current state set, whatever other states are
     * also present.
     */
    private static boolean pressed(Drawable d) {
        for (int s : d.getState()) {
            if (s == android.R.attr.state_pressed) return true;
        }
        return false;
    }

    @Test
    public void handsStateToStartAndEndDrawables() {
        RtlStateTextView view = new RtlStateTextView(RuntimeEnvironment.getApplication());
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        StateListDrawable start = stateful();
        StateListDrawable end = stateful();
        view.setCompoundDrawablesRelative(start, null, end, null);

        view.setPressed(true);
        assertTrue(pressed(start) && pressed(end));
        view.setPressed(false);
        assertFalse(pressed(start) || pressed(end));
    }
}
