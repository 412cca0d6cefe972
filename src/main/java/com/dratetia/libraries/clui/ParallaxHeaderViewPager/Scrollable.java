/*
 * Contract for a list that shares a header. ScrollController asks needTrans how far the header
 * should move, and calls scroll on the lists that must follow.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

/**
 * 可随头部滚动的列表
 */
public interface Scrollable {

    int getCurrentScrollY();

    void scrollVerticallyTo(float headerTransY);

    void setLastHeaderY(float lastHeaderTransY);

    Scroller needTrans(float dy, float headerTransY);

    void setPosition(int position);

    void setScrollController(ScrollController scrollController);

    void scroll();
}
