/*
 * Contract for a navigator that receives pager events, is told when it is attached to or detached
 * from the indicator, and refreshes on data change.
 */
package com.dratetia.libraries.clui.indicator;

/**
 * 导航器，跟随 ViewPager 的页面事件
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
