/*
 * Robolectric tests for the screen helpers. NoStatusBarActivity lays out edge to edge only when
 * translucentStatusBar returns true. PageUtils.startPage launches PageActivity for a BasePage, and
 * closeAll finishes every such activity, including one started without a page class.
 * PageUtils.startFragment launches SingleFragmentActivity, which hosts the fragment with its
 * arguments. Each launch is captured as the caller's next started intent, and the target activity
 * is then built from that intent.
 */
package com.dratetia.libraries.clui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dratetia.clui.support.SingleFragmentActivity;
import com.dratetia.libraries.clui.page.BasePage;
import com.dratetia.libraries.clui.page.PageActivity;
import com.dratetia.libraries.clui.page.PageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CluiScreensTest {

    /**
     * Switches the hook on; the plain NoStatusBarActivity serves as the case where it is off.
     */
    public static class EdgeActivity extends NoStatusBarActivity {
        @Override
        protected boolean translucentStatusBar() {
            return true;
        }
    }

    /**
     * Reuses the layout that contains fragment_container so the test can find that view once the
     * page is shown; init has nothing to set up.
     */
    public static class FramePage extends BasePage {
        public FramePage(Activity activity) {
            super(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.clui_single_fragment_activity;
        }

        @Override
        public void init() {
        }
    }

    /**
     * Declared public static with an implicit no-arg constructor so the fragment manager can
     * instantiate it from its class.
     */
    public static class ArgFragment extends Fragment {
    }

    /**
     * A set-up Activity whose startActivity calls Robolectric records instead of launching, so the
     * tests can read the intents back.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void edgeToEdgeOnlyWhenAsked() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        Activity edge = Robolectric.buildActivity(EdgeActivity.class).setup().get();
        // The mask isolates the two layout flags: the edge activity must have both set, and the
        // plain one must have neither.
        assertEquals(flags, edge.getWindow().getDecorView().getSystemUiVisibility() & flags);
        Activity plain = Robolectric.buildActivity(NoStatusBarActivity.class).setup().get();
        assertEquals(0, plain.getWindow().getDecorView().getSystemUiVisibility() & flags);
    }

    @Test
    public void startPageShowsLayoutAndCloseAllFinishes() {
        PageUtils.startPage(caller, FramePage.class);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PageActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        assertNotNull(page.findViewById(R.id.fragment_container));
        // Without a page class the activity shows EmptyPage.
        Activity empty = Robolectric.buildActivity(PageActivity.class).setup().get();
        // Checking that both are alive first shows that it is closeAll that finishes them, not
        // their setup.
        assertFalse(page.isFinishing() || empty.isFinishing());
        PageUtils.closeAll();
        assertTrue(page.isFinishing() && empty.isFinishing());
    }

    @Test
    public void startFragmentHostsFragmentWithArguments() {
        Bundle args = new Bundle();
        args.putString("k", "v");
        PageUtils.startFragment(caller, ArgFragment.class, args);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(SingleFragmentActivity.class.getName(), intent.getComponent().getClassName());
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        // Looking the fragment up by container id also checks that it was placed into
        // fragment_container.
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof ArgFragment);
        assertEquals("v", fragment.getArguments().getString("k"));
        assertTrue(fragment.isAdded());
    }
}
