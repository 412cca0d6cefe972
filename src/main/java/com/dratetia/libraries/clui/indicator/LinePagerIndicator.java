/*
 * Draws a short horizontal bar along the bottom edge of the view that follows a pager's scroll
 * position. A host first hands over the left-to-right bounds of each tab through
 * onPositionDataProvide and then forwards scroll callbacks. onPageScrolled centres the bar under
 * the current and the next tab, blends the two positions with separate interpolators for the left
 * and right edges, stores the result in mLineRect and invalidates, and onDraw only paints that
 * rectangle. Positions past either end of the list are extrapolated by getImitativePositionData,
 * so the bar can slide beyond the first or last tab. The selection and scroll-state callbacks do
 * nothing.
 */
package com.dratetia.libraries.clui.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

/**
 * 直线指示器
 */

public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Tab bounds from onPositionDataProvide, kept by reference; while this is null or empty,
     * onPageScrolled leaves the line where it was.
     */
    private List<PositionData> mPositionDataList;
    private Paint mPaint;
    /**
     * Drives the left edge; with the default factor it returns t squared, so the left edge lags
     * behind during a swipe.
     */
    private Interpolator mStartInterpolator = new AccelerateInterpolator();
    /**
     * Drives the right edge; with factor 2 it returns 1 - (1 - t)^4, so the right edge runs ahead
     * and the line stretches mid-swipe before shrinking back.
     */
    private Interpolator mEndInterpolator = new DecelerateInterpolator(2.0f);
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;
    private int mColors;

    // 直线坐标
    private RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = DipUtils.dip2px(3);
        mLineWidth = DipUtils.dip2px(12);
        mColors = 0xffffffff;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mLineRect is empty until the first onPageScrolled, so nothing visible is drawn before
        // then.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    /**
     * 页面滚动
     *
     * @param position             当前页
     * @param positionOffset       偏移百分比
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }

        // The colour is copied from mColors on every scroll, so a colour set directly through
        // getPaint() is replaced at the next scroll.
        mPaint.setColor(mColors);

        // 计算直线的坐标
        PositionData current = getImitativePositionData(mPositionDataList, position);
        PositionData next = getImitativePositionData(mPositionDataList, position + 1);
        // Centres a line of mLineWidth under each tab: a tab at left 0 with width 100 and a 12 px
        // line gives startLeft 44 and startRight 56, and a next tab at 100 gives 144 and 156.
        float startLeft = current.getMLeft() + (current.width() - mLineWidth) / 2;
        float nextLeft = next.getMLeft() + (next.width() - mLineWidth) / 2;
        float startRight = current.getMLeft() + (current.width() + mLineWidth) / 2;
        float nextRight = next.getMLeft() + (next.width() + mLineWidth) / 2;

        // Continuing that example at positionOffset 0.5, the left edge moves 0.25 of the way to 69
        // while the right edge moves 0.9375 of the way to 149.75, so the line is about 81 px wide
        // halfway.
        mLineRect.left = startLeft + (nextLeft - startLeft) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = startRight + (nextRight - startRight) * mEndInterpolator.getInterpolation(positionOffset);
        // The line sits on the bottom of the view using the height at call time, so a resize shows
        // only after the next scroll callback.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    /**
     * 页面选择时
     *
     * @param position 当前页
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * 页面滚动状态改变时
     *
     * @param state 当前页滚动状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 提供页面的从左到右的位置信息
     *
     * @param dataList 页面信息
     */
    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    /**
     * 返回线的高度
     */
    public float getLineHeight() {
        return mLineHeight;
    }

    /**
     * 设置线的高度
     *
     * @param lineHeight 线的高度
     */
    public void setLineHeight(float lineHeight) {
        // Neither this setter nor setLineWidth invalidates; the new size applies only when
        // onPageScrolled next recomputes mLineRect.
        mLineHeight = lineHeight;
    }

    /**
     * 返回线的宽度
     */
    public float getLineWidth() {
        return mLineWidth;
    }

    /**
     * 设置线的宽度
     *
     * @param lineWidth 线的宽度
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * 返回 x 方向的圆角/y 方向的圆角
     */
    public float getRoundRadius() {
        return mRoundRadius;
    }

    /**
     * 圆角设置
     *
     * @param roundRadius 圆角 x 方向半径/y 方向半径
     */
    public void setRoundRadius(float roundRadius) {
        // onDraw reads the radius directly, so it shows at the next redraw, but this setter does
        // not request one.
        mRoundRadius = roundRadius;
    }

    public Paint getPaint() {
        return mPaint;
    }

    /**
     * 返回起点插值器
     */
    public Interpolator getStartInterpolator() {
        return mStartInterpolator;
    }

    /**
     * 起点插值器设置，为 null 时使用线性插值器
     *
     * @param mStartInterpolator 起点插值器
     */
    public void setStartInterpolator(Interpolator mStartInterpolator) {
        this.mStartInterpolator = mStartInterpolator;
        if (mStartInterpolator == null) {
            this.mStartInterpolator = new LinearInterpolator();
        }
    }

    /**
     * 返回终点插值器
     */
    public Interpolator getEndInterpolator() {
        return mEndInterpolator;
    }

    /**
     * 终点插值器设置，为 null 时使用线性插值器
     *
     * @param mEndInterpolator 终点插值器
     */
    public void setEndInterpolator(Interpolator mEndInterpolator) {
        this.mEndInterpolator = mEndInterpolator;
        if (this.mEndInterpolator == null) {
            this.mEndInterpolator = new LinearInterpolator();
        }
    }

    /**
     * 得到模拟的动画位置信息
     *
     * @param dataList 原始的动画位置信息
     * @param position 位置
     */
    public static PositionData getImitativePositionData(List<PositionData> dataList, int position) {
        // An in-range position returns the list's own element rather than a new object.
        if (position >= 0 && position <= dataList.size() - 1) {
            return dataList.get(position);
        } else {
            PositionData result = new PositionData();
            PositionData data;
            int offset;
            // Past either end, the nearest end tab is shifted by whole multiples of its own width:
            // in a 3-item list, position 3 gives offset 1 from item 2 and position -1 gives offset
            // -1 from item 0, with top and bottom copied unchanged. The list must hold at least
            // one item for get(0) or get(size - 1).
            if (position < 0) {
                offset = position;
                data = dataList.get(0);
            } else {
                offset = position - dataList.size() + 1;
                data = dataList.get(dataList.size() - 1);
            }
            result.setMLeft(data.getMLeft() + offset * data.width());
            result.setMTop(data.getMTop());
            result.setMRight(data.getMRight() + offset * data.width());
            result.setMBottom(data.getMBottom());
            result.setMContentLeft(data.getMContentLeft() + offset * data.width());
            result.setMContentTop(data.getMContentTop());
            result.setMContentRight(data.getMContentRight() + offset * data.width());
            result.setMContentBottom(data.getMContentBottom());
            return result;
        }
    }
}
