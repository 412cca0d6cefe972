package com.dratetia.libraries.clui.indicator

/**
 * Navigator滚动监听
 */
interface OnNavigatorScrollListener {
    /**
     * 显示的时候调用
     *
     * @param index      当前选中的page index
     * @param totalCount 总的page数量
     */
    fun onSelected(index: Int, totalCount: Int)

    /**
     * 不显示的时候调用
     *
     * @param index      当前非选中的page index
     * @param totalCount 总的page数量
     */
    fun onDeselected(index: Int, totalCount: Int)
}
