/*
 * Checks a pager indicator wired to a ViewPager. After bind and notifyDataSetChanged it should
 * build one title dot per indicator count and a single indicator child. When the page changes, it
 * should scroll its dot strip so the selected dot sits centred. The main looper is idled after
 * each change so pending attach, layout and scroll work runs before the asserts. A second test
 * shows that bind refuses a pager with no adapter, or with an adapter that is not a
 * CLPagerAdapter.
 */
package com.dratetia.libraries.clui.indicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.utils.DipUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CLPagerIndicatorTest {

    /**
     * Three pages that also report three indicators, so the title container should end up with
     * three children.
     */
    static class Pages extends PagerAdapter implements CLPagerAdapter {
        @Override
        public int getIndicatorCount() {
            return 3;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page is a bare View added to the container and returned as its own key;
            // isViewFromObject then matches by identity.
            View v = new View(container.getContext());
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    @Test
    public void dotsFollowThePager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Pages());
        CLPagerIndicator indicator = new CLPagerIndicator(activity);
        // bind runs before anything is attached, and notifyDataSetChanged builds the dots from
        // getIndicatorCount.
        indicator.bind(pager);
        indicator.notifyDataSetChanged();
        // Narrow, so the dots must scroll to keep the selected one in view.
        root.addView(indicator, new LinearLayout.LayoutParams(20, 10));
        root.addView(pager, new LinearLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // One second of looper time lets the attach, measure and layout passes finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LinearLayout titles = indicator.findViewById(R.id.title_container);
        View scroll = indicator.findViewById(R.id.scroll_view);
        assertEquals(3, titles.getChildCount());
        assertEquals(1, ((ViewGroup) indicator.findViewById(R.id.indicator_container)).getChildCount());
        // Page 0 is selected at the start, so the strip is unscrolled.
        assertEquals(0, scroll.getScrollX());

        pager.setCurrentItem(1, false);
        // A later layout keeps the selected dot in view.
        indicator.getNavigator().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View dot = titles.getChildAt(1);
        // The expected scroll puts the second dot's centre in the middle of the 20 px scroll view.
        // That centre is the dot's left plus 4.5 dp plus half its width, and half the scroll
        // view's width is then subtracted.
        int center = dot.getLeft() + DipUtils.dip2px(4.5f) + dot.getWidth() / 2;
        assertEquals(center - scroll.getWidth() / 2, scroll.getScrollX());

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Going back to page 0 needs no extra layout request: the strip returns to 0 on its own.
        assertEquals(0, scroll.getScrollX());
    }

    @Test
    public void bindNeedsAClPagerAdapter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CLPagerIndicator indicator = new CLPagerIndicator(activity);
        ViewPager pager = new ViewPager(activity);
        // With no adapter set yet, bind throws.
        assertThrows(IllegalStateException.class, () -> indicator.bind(pager));
        // A plain PagerAdapter that lacks CLPagerAdapter is refused with the same exception.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return false;
            }
        });
        assertThrows(IllegalStateException.class, () -> indicator.bind(pager));
    }
}
