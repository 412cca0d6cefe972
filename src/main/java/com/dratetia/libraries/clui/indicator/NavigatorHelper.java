/*
 * Pager events are forwarded here. onPageSelected updates the index first and then notifies the
 * listener, while onPageScrolled ignores its input.
 */
package com.dratetia.libraries.clui.indicator;

/**
 * 记录导航的总数、当前位置和滚动状态，并回调选中/取消选中
 */
public class NavigatorHelper {
    private OnNavigatorScrollListener mNavigatorScrollListener;
    private int mTotalCount;
    /**
     * Starts at 0, so a first selection of page 0 reports only onSelected(0, total).
     */
    private int mCurrentIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;

    public void setNavigatorScrollListener(OnNavigatorScrollListener navigatorScrollListener) {
        mNavigatorScrollListener = navigatorScrollListener;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public int getScrollState() {
        return mScrollState;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * onSelected fires even when position equals the current index, but onDeselected fires only on
     * a change. For example, moving from 2 to 5 with 8 pages gives onDeselected(2, 8) and then
     * onSelected(5, 8). The index updates even when no listener is set.
     */
    public void onPageSelected(int position) {
        int lastIndex = mCurrentIndex;
        mCurrentIndex = position;
        if (mNavigatorScrollListener != null) {
            if (lastIndex != position) {
                mNavigatorScrollListener.onDeselected(lastIndex, mTotalCount);
            }
            mNavigatorScrollListener.onSelected(position, mTotalCount);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }
}
