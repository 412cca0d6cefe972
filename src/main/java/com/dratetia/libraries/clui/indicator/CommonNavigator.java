/*
 * Draws a horizontally scrolling row of dots with a short rounded line indicator that follows the
 * pager. Page callbacks are wrapped into the dot count and passed to a NavigatorHelper and the
 * LinePagerIndicator, while onLayout measures each laid-out dot into PositionData that both the
 * indicator and the scroll centring read. The helper reports selection back through onSelected,
 * which smoothly scrolls the chosen dot to the centre. Views exist only after init, which runs
 * from onAttachToMagicIndicator, notifyDataSetChanged or setAdapter(null); setAdapter with an
 * adapter only updates the count.
 */
package com.dratetia.libraries.clui.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratetia.libraries.clui.R;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆点导航，一排圆点之上用线形指示器跟随页面滚动
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator, OnNavigatorScrollListener {
    private LinePagerIndicator mIndicator;
    /**
     * Fraction of the scroll view's width where the target dot's centre is placed; 0.5 puts it in
     * the middle.
     */
    private float mScrollPivotX = 0.5f;
    /**
     * One entry per dot, rebuilt on every layout and handed to mIndicator.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();
    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
        }

        @Override
        public void onInvalidated() {
        }
    };
    private NavigatorHelper mNavigatorHelper = new NavigatorHelper();
    private CLPagerAdapter mAdapter;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private LinearLayout mIndicatorContainer;

    public CommonNavigator(Context context) {
        super(context);
        // Registers this view so the helper's selection changes come back as onSelected and
        // onDeselected.
        mNavigatorHelper.setNavigatorScrollListener(this);
    }

    @Override
    public void notifyDataSetChanged() {
        // Requires a non-null adapter; the count is updated before init so the rebuilt dots match
        // it.
        mNavigatorHelper.setTotalCount(mAdapter.getIndicatorCount());
        init();
    }

    public void setAdapter(CLPagerAdapter adapter) {
        // Setting the same adapter again does nothing. A new non-null adapter only changes the
        // count, and its dots appear at the next init; null sets the count to 0 and rebuilds at
        // once, leaving both containers empty.
        if (mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mNavigatorHelper.setTotalCount(mAdapter.getIndicatorCount());
        } else {
            mNavigatorHelper.setTotalCount(0);
            init();
        }
    }

    private void init() {
        // Each call discards the previous children and inflates a fresh layout, so dots and
        // indicator are rebuilt from scratch rather than added to.
        removeAllViews();
        View root = LayoutInflater.from(getContext()).inflate(R.layout.clui_pager_navigator_layout, this);
        mScrollView = root.findViewById(R.id.scroll_view);
        mTitleContainer = root.findViewById(R.id.title_container);
        mIndicatorContainer = root.findViewById(R.id.indicator_container);
        initTitlesAndIndicator();
    }

    private void initTitlesAndIndicator() {
        // Dots appear only for two or more pages; with 0 or 1 both containers are emptied and no
        // indicator is created.
        if (mNavigatorHelper.getTotalCount() > 1) {
            for (int i = 0; i < mNavigatorHelper.getTotalCount(); i++) {
                ImageView itemView = new ImageView(getContext());
                itemView.setImageResource(R.drawable.clui_indicator_circle);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Gap after each dot, so spacing comes from margins, not from the drawable.
                lp.rightMargin = DipUtils.dip2px(6);
                mTitleContainer.addView(itemView, lp);
            }

            if (mAdapter != null) {
                // The line indicator is created only when an adapter is set: 3 high, 12 wide, with
                // a 12 corner radius, all through DipUtils.
                mIndicator = new LinePagerIndicator(getContext());
                mIndicator.setLineHeight(DipUtils.dip2px(3));
                mIndicator.setLineWidth(DipUtils.dip2px(12));
                mIndicator.setRoundRadius(DipUtils.dip2px(12));
                if (mIndicator != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            DipUtils.dip2px(3));
                    mIndicatorContainer.addView(mIndicator, lp);
                }
            }
        } else {
            mTitleContainer.removeAllViews();
            mIndicatorContainer.removeAllViews();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Dot positions are known only after layout, so the position data is recomputed on each
        // pass and handed to the indicator before it draws.
        if (mAdapter != null) {
            preparePositionData();
            if (mIndicator != null) {
                mIndicator.onPositionDataProvide(mPositionDataList);
            }
            // 初始化，0 为空闲状态
            if (mNavigatorHelper.getScrollState() == ScrollState.SCROLL_STATE_IDLE) {
                // With no scroll under way, re-applying the current index at offset 0 snaps the
                // indicator and scroll position to it after each layout.
                onPageSelected(mNavigatorHelper.getCurrentIndex());
                onPageScrolled(mNavigatorHelper.getCurrentIndex(), 0.0f, 0);
            }
        }
    }

    private void preparePositionData() {
        // Cleared first so the list holds exactly getTotalCount entries.
        mPositionDataList.clear();
        int count = mNavigatorHelper.getTotalCount();
        for (int i = 0; i < count; i++) {
            PositionData data = new PositionData();
            View v = mTitleContainer.getChildAt(i);
            // A missing dot, as when the count is 1 and no dots were added, leaves a PositionData
            // with its default values.
            if (v != null) {
                // Left and right edges are both moved right by DipUtils.dip2px(4.5f), shifting the
                // box without changing its width; top and bottom are the dot's own.
                data.setMLeft(v.getLeft() + DipUtils.dip2px(4.5f));
                data.setMTop(v.getTop());
                data.setMRight(v.getRight() + DipUtils.dip2px(4.5f));
                data.setMBottom(v.getBottom());
                data.setMContentLeft(v.getLeft() + DipUtils.dip2px(4.5f));
                data.setMContentTop(v.getTop());
                data.setMContentRight(v.getRight() + DipUtils.dip2px(4.5f));
                data.setMContentBottom(v.getBottom());
            }
            mPositionDataList.add(data);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter != null) {
            // 将页面位置映射到指示器数量范围内
            int currentPosition = mNavigatorHelper.getTotalCount() == 0 ? 0 : position % mNavigatorHelper.getTotalCount();
            // The wrapped index keeps callbacks on a valid dot: with 3 dots, page 7 becomes 7 % 3
            // = 1, and a count of 0 maps every page to 0.
            mNavigatorHelper.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels);
            if (mIndicator != null) {
                mIndicator.onPageScrolled(currentPosition, positionOffset, positionOffsetPixels);
            }

            // 实现仿Android viewpager的标题栏平滑滚动
            if (mScrollView != null
                    && mPositionDataList.size() > 0
                    && currentPosition >= 0
                    && currentPosition < mPositionDataList.size()) {
                // The scroll target blends the centred positions of the current and next dot by
                // the page offset, with next clamped to the last dot. If those targets are 100 and
                // 160 and the offset is 0.5, the view scrolls to 130.
                position = Math.min(mPositionDataList.size() - 1, currentPosition);
                int nextPosition = Math.min(mPositionDataList.size() - 1, currentPosition + 1);
                PositionData current = mPositionDataList.get(position);
                PositionData next = mPositionDataList.get(nextPosition);
                float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
                float scrollTo2 = next.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
                int x = (int) (scrollTo + (scrollTo2 - scrollTo) * positionOffset);
                mScrollView.scrollTo(x, 0);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter != null) {
            // 将页面位置映射到指示器数量范围内
            int currentPosition = mNavigatorHelper.getTotalCount() == 0 ? 0 : position % mNavigatorHelper.getTotalCount();
            // Same wrapping as in onPageScrolled keeps the selected index within the dots.
            mNavigatorHelper.onPageSelected(currentPosition);
            if (mIndicator != null) {
                mIndicator.onPageSelected(currentPosition);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mAdapter != null) {
            // Scroll state is passed on unchanged; onLayout reads it back from the helper to
            // decide whether to snap.
            mNavigatorHelper.onPageScrollStateChanged(state);
            if (mIndicator != null) {
                mIndicator.onPageScrollStateChanged(state);
            }
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Builds the views when attached to the host indicator; before this, onSelected returns
        // early and scrolling is skipped.
        init();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // No views have been built yet.
        if (mTitleContainer == null) {
            return;
        }
        if (mScrollView != null
                && mPositionDataList.size() > 0) {
            int currentIndex = index;
            // Clamped to the last entry so a larger index stays in range; unlike onPageScrolled
            // this animates with smoothScrollTo.
            currentIndex = Math.min(mPositionDataList.size() - 1, currentIndex);
            PositionData current = mPositionDataList.get(currentIndex);
            float scrollTo = current.horizontalCenter() - mScrollView.getWidth() * mScrollPivotX;
            mScrollView.smoothScrollTo((int) scrollTo, 0);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }

    @Override
    public void onDetachFromMagicIndicator() {

    }
}
