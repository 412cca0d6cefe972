/*
 * Supplies the dot count that CommonNavigator shows as its total.
 */
package com.dratetia.libraries.clui.indicator;

public interface CLPagerAdapter {
    int getIndicatorCount();
}
