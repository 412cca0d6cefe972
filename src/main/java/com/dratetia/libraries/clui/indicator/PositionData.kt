/*
 * Holds a title's outer and content bounds in pixels. Width and centre come from the outer bounds
 * only.
 */
package com.dratetia.libraries.clui.indicator

/**
 * 保存指示器标题的位置信息
 */
class PositionData {
    var mLeft: Int = 0
    var mTop: Int = 0
    var mRight: Int = 0
    var mBottom: Int = 0
    var mContentLeft: Int = 0
    var mContentTop: Int = 0
    var mContentRight: Int = 0
    var mContentBottom: Int = 0

    fun width(): Int {
        return mRight - mLeft
    }

    /**
     * Uses integer division: left 10 and right 25 give width 15 and centre 17.
     */
    fun horizontalCenter(): Int {
        return mLeft + width() / 2
    }
}
