package com.dratetia.libraries.clui.indicator;

/**
 * 滚动状态
 */

public interface ScrollState {
    // 空闲
    int SCROLL_STATE_IDLE = 0;
    // 拖动
    int SCROLL_STATE_DRAGGING = 1;
    // 惯性滚动
    int SCROLL_STATE_SETTLING = 2;
}
