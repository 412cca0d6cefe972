/*
 * Hosts a CommonNavigator as its full-size child and relays a ViewPager's scroll, selection and
 * scroll-state events to it. bind wires the listener and hands the pager's adapter to the
 * navigator. The adapter must already be set on the pager before bind is called, and
 * notifyDataSetChanged passes refreshes through.
 */
package com.dratetia.libraries.clui.indicator

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

class CLPagerIndicator : FrameLayout {

    /**
     * Built from the view's context during property initialization, which runs before the init
     * block that attaches it.
     */
    val navigator: CommonNavigator = CommonNavigator(context)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // The navigator is the only child and fills this view
    init {
        // Detach is signalled before children are cleared, and attach only after addView, so the
        // navigator is told it is attached once it really is a child.
        navigator.onDetachFromMagicIndicator()
        removeAllViews()
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(navigator, params)
        navigator.onAttachToMagicIndicator()
    }

    fun bind(viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                navigator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                navigator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                navigator.onPageScrollStateChanged(state)
            }
        })
        // bind throws IllegalStateException if the pager has no adapter yet or its adapter is not
        // a CLPagerAdapter.
        val adapter = viewPager.adapter ?: throw IllegalStateException("ViewPager does not have adapter instance.")
        if (adapter !is CLPagerAdapter) throw IllegalStateException("ViewPager's adapter does not extend CLPagerAdapter.")
        navigator.setAdapter(viewPager.adapter as CLPagerAdapter)
    }

    fun notifyDataSetChanged() {
        navigator.notifyDataSetChanged()
    }

}
