/*
 * Small static helpers for views: inflating layouts, showing or hiding a TextView by its text, a
 * brief fade on click, enlarging a child's touch area through its parent, and measuring a view's
 * unconstrained size. The methods share no state and can be called in any order on the UI thread.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

@SuppressWarnings("unused")
public class ViewUtils {

    public static final View loadLayout(Context context, int layoutId) {
        return loadLayout(context, layoutId, null);
    }

    /**
     * A non-null root is attached by default, so the inflated view is added to it and the root is
     * what inflate returns.
     */
    public static final View loadLayout(Context context, int layoutId, ViewGroup root) {
        return loadLayout(context, layoutId, root, root != null);
    }

    public static final View loadLayout(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }

    public static void setTextToView(TextView view, String text) {
        setTextToView(view, text, text);
    }

    /**
     * Visibility is decided by displayText, but the text actually shown is text, so a caller can
     * hide the view on one value and display another; for example, displayText "" hides it
     * whatever text is. A null view is ignored.
     */
    public static void setTextToView(TextView view, String displayText, String text) {

        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(displayText)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
    }

    /**
     * Fades from full to half opacity over 200 ms; no fill-after is set, so the view draws fully
     * opaque again when the animation ends.
     */
    public static void doClickAnim(View animView) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animView.startAnimation(animation);
    }

    /**
     * 增大View的点击面积
     */
    public static void expandViewTouchDelegate(final View view, final int top, final int bottom,
                                               final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {

            @Override
            public void run() {
                // This runs from a Runnable posted to the parent, so the hit rect is read after a
                // layout pass. The rect grows by the given pixel amounts; for example, a hit rect
                // (0,0,100,40) with 10 on each side becomes (-10,-10,110,50). A parent holds one
                // touch delegate, so a later call for another child replaces this one.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    public static int getViewWidth(View view) {
        // measure(0, 0) passes an UNSPECIFIED measure spec, so the result is the size the view
        // wants with no parent limit, and it overwrites the view's stored measured size.
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

}
