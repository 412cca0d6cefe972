/*
 * Keeps one shared header in step with several lists keyed by page position. The scrolled list's
 * Scrollable decides how far the header moves, the header is translated, and every other
 * registered list is then told to scroll.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

import android.util.SparseArray;
import android.view.View;

/**
 * 头部随列表滚动上移，其余列表跟随头部
 */
public class ScrollController {
    private View header;
    /**
     * Keyed by page position; registering the same position again replaces the earlier list.
     */
    private SparseArray<Scrollable> scrollViews = new SparseArray<>();

    public ScrollController(View header) {
        this.header = header;
    }

    public void registerScrollView(int position, Scrollable scrollable) {
        scrollViews.put(position, scrollable);
    }

    public float getHeaderHeight() {
        return header.getHeight();
    }

    public float getHeaderTransY() {
        return header.getTranslationY();
    }

    public void onScroll(int dy, int position) {
        Scrollable current = scrollViews.get(position);
        if (current == null) {
            return;
        }
        // A null Scroller leaves the header where it is and tells no other list to scroll.
        Scroller scroller = current.needTrans(dy, getHeaderTransY());
        if (scroller == null) {
            return;
        }
        // 头部上移 transY，不超过头部高度
        header.setTranslationY(Math.max(-getHeaderHeight(), Math.min(0, -scroller.transY)));
        // The translation above is clamped to [-height, 0]: a 200 px header with transY 50 gives
        // -50, 300 gives -200, -10 gives 0. Each list except the scrolled one then gets scroll().
        for (int i = 0; i < scrollViews.size(); i++) {
            if (scrollViews.keyAt(i) != position) {
                scrollViews.valueAt(i).scroll();
            }
        }
    }
}
