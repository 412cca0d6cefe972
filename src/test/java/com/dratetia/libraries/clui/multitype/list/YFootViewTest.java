/*
 * Drives YFootView, a load-more footer, through its states on a RecyclerView and on a ListView.
 * Calls to its OnMoreListener are counted in the more field. refreshMore shows the loading text
 * with progress. refreshMoreOver shows a message and either waits for a click or, with false as
 * second argument, asks for more when scrolling stops. refreshMoreOverHideFoot hides the footer
 * until the next refreshMoreOver. Each state is checked through the text view, the progress bar's
 * visibility and the listener count.
 */
package com.dratetia.libraries.clui.multitype.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YFootViewTest {

    private Activity activity;
    /**
     * Listener call counter; JUnit makes a new instance for each test, so it starts at 0 every
     * time.
     */
    private int more;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void settle() {
        // One second of looper time lets smooth scrolls finish and reach the idle scroll state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(YFootView foot) {
        return ((TextView) foot.findViewById(R.id.clui_moreTextView)).getText().toString();
    }

    private static int progress(YFootView foot) {
        return foot.findViewById(R.id.clui_moreProgress).getVisibility();
    }

    @Test
    public void statesOnRecyclerView() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        YFootView foot = new YFootView(activity, android.R.color.white, list);
        foot.setOnMoreListener(() -> more++);
        BaseMultiAdapter<String> adapter = new BaseMultiAdapter<String>() {
        };
        // An empty, non-null list, so the foot is the adapter's only row.
        adapter.setData(new ArrayList<String>());
        adapter.addFooter(foot);
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        settle();
        View box = foot.getChildAt(0);
        // The foot's first child is its clickable box, which stays hidden until a state is set.
        assertEquals(View.GONE, box.getVisibility());

        // Loading: a click or an idle scroll does not ask again.
        foot.refreshMore();
        assertEquals("正在加载更多", text(foot));
        assertEquals(View.VISIBLE, progress(foot));
        // Scrolling while loading must not call the listener again.
        list.smoothScrollBy(0, 10);
        settle();
        assertEquals(0, more);

        // Over with auto loading: stopping at the end asks for more.
        foot.refreshMoreOver("完", false);
        assertEquals("完", text(foot));
        assertEquals(View.GONE, progress(foot));
        // In auto-loading mode a click is ignored.
        box.performClick();
        assertEquals(0, more);
        list.smoothScrollBy(0, 10);
        settle();
        // Stopping a scroll calls the listener once, and the foot switches back to the loading
        // text.
        assertEquals(1, more);
        assertEquals("正在加载更多", text(foot));

        // Over with click loading.
        foot.refreshMoreOver();
        assertEquals("查看更多", text(foot));
        box.performClick();
        assertEquals(2, more);

        foot.refreshMoreOverHideFoot();
        assertTrue(foot.isHide());
        assertEquals(View.GONE, box.getVisibility());
        box.performClick();
        list.smoothScrollBy(0, 10);
        settle();
        // While hidden, neither clicks nor scrolls reach the listener, so the count stays at 2.
        assertEquals(2, more);
        foot.refreshMoreOver();
        assertFalse(foot.isHide());
        assertEquals(View.VISIBLE, box.getVisibility());
    }

    @Test
    public void statesOnListView() {
        ListView list = new ListView(activity);
        YFootView foot = new YFootView(activity, android.R.color.white, list);
        foot.setOnMoreListener(() -> more++);
        // The footer is added before setAdapter.
        list.addFooterView(foot);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        activity.setContentView(list, new ViewGroup.LayoutParams(400, 800));
        settle();

        foot.refreshMoreOver("完", false);
        // Scrolls 10 px over 100 ms, and settle then lets the scroll stop.
        list.smoothScrollBy(10, 100);
        settle();
        assertEquals(1, more);
        // The listener ran and the foot is loading again, with progress shown.
        assertEquals(View.VISIBLE, progress(foot));

        foot.refreshMoreOverHideFoot();
        // On a ListView, hiding removes the footer from the list, and refreshMoreOver adds it
        // back.
        assertEquals(0, list.getFooterViewsCount());
        foot.refreshMoreOver();
        assertEquals(1, list.getFooterViewsCount());
        assertEquals("查看更多", text(foot));
    }
}
