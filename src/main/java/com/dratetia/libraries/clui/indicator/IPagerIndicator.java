/*
 * Contract for a drawn indicator that receives the pager's scroll and selection events, plus the
 * title positions it draws against.
 */
package com.dratetia.libraries.clui.indicator;

import java.util.List;

/**
 * 指示器，跟随页面位置绘制
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
