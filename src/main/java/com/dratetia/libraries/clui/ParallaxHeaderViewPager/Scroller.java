/*
 * Value returned by Scrollable.needTrans; ScrollController negates transY and clamps it to the
 * header height.
 */
package com.dratetia.libraries.clui.ParallaxHeaderViewPager;

/**
 * 头部需要移动到的距离
 */
public class Scroller {
    public float transY;

    public Scroller() {
    }
}
