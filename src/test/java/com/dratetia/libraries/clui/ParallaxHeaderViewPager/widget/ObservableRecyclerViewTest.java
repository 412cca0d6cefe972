/*
 * Tests that ObservableRecyclerView lists sharing a ScrollController move a header and each other.
 * Scrolling one list shifts the 100px header up by the scroll amount, but no further than its
 * height, and sets the sibling list's offset to match the header's. Scrolling also works before
 * any controller is attached. Each list has 40 rows of 50px in a 400px-high box, so 2000px of
 * content can scroll by up to 1600px.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.ParallaxHeaderViewPager.ScrollController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObservableRecyclerViewTest {

    /**
     * Fixed 50px rows make scroll offsets map directly onto pixels. The position value tells apart
     * the lists that share one controller, and the controller is attached only when one is given.
     */
    private static ObservableRecyclerView list(FrameLayout root, int position, ScrollController controller) {
        ObservableRecyclerView list = new ObservableRecyclerView(root.getContext(), null);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // 40 rows × 50px gives 2000px against a 400px viewport, so the 230px scroll used
                // below fits.
                return 40;
            }
        });
        root.addView(list, new FrameLayout.LayoutParams(200, 400));
        list.setPosition(position);
        if (controller != null) {
            list.setScrollController(controller);
        }
        return list;
    }

    private static void scroll(ObservableRecyclerView list, int dy) {
        list.scrollBy(0, dy);
        // Idles the main looper so any work posted during the scroll runs before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerFollowsTheScrolledListUpToItsHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View header = new View(activity);
        root.addView(header, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        // Lays the header out at 100px before the controller is built around it.
        shadowOf(Looper.getMainLooper()).idle();
        ScrollController controller = new ScrollController(header);
        ObservableRecyclerView first = list(root, 0, controller);
        ObservableRecyclerView second = list(root, 1, controller);
        shadowOf(Looper.getMainLooper()).idle();

        // 30 is under the header's 100px height, so the header moves to -30 and the second list is
        // scrolled to 30.
        scroll(first, 30);
        assertEquals(30, first.getCurrentScrollY());
        assertEquals(-30f, header.getTranslationY(), 0f);
        assertEquals(30, second.computeVerticalScrollOffset());

        // After this step the first list is at 230, but the header stops at -100 and the second
        // list follows the header to 100 rather than to 230.
        scroll(first, 200);
        assertEquals(230, first.getCurrentScrollY());
        assertEquals(-100f, header.getTranslationY(), 0f);
        assertEquals(100, second.computeVerticalScrollOffset());

        // Back down mid-list the header stays; at the top it is back in place.
        scroll(first, -20);
        // After -20 the first list is at 210, still past the header height, so the header stays at
        // -100.
        assertEquals(-100f, header.getTranslationY(), 0f);
        // 210 - 210 brings the first list back to 0, which restores the header and the second list
        // to 0.
        scroll(first, -210);
        assertEquals(0, first.getCurrentScrollY());
        assertEquals(0f, header.getTranslationY(), 0f);
        assertEquals(0, second.computeVerticalScrollOffset());
    }

    @Test
    public void scrollsBeforeAControllerIsSet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Passing null skips setScrollController, so this list scrolls without ever having a
        // controller.
        ObservableRecyclerView list = list(root, 0, null);
        shadowOf(Looper.getMainLooper()).idle();

        scroll(list, 30);
        assertEquals(30, list.computeVerticalScrollOffset());
    }
}
