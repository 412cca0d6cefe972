/*
 * A looping loading animation: a car view bobs up and down while the background
 * HorizontalScrollView scrolls across the width of the background drawable. The animator drives
 * the property "scrollTo", which resolves to setScrollTo, so that method must stay public under
 * this name. The AnimatorSet is built once on the first start and then reused. It starts on attach
 * or when the view is set VISIBLE, and it is cancelled on detach or on any other visibility.
 */
package com.dratetia.libraries.clui.tips;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.R;

public class LoadingView extends RelativeLayout {

    private HorizontalScrollView bg;
    private View car;
    private int width = 0;
    private AnimatorSet set;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    private void init() {
        inflate(getContext(), R.layout.clui_loading_layout, this);
        bg = findViewById(R.id.clui_sroll_bg);
        car = findViewById(R.id.clui_car);

        Drawable drawable = null;

        try {
            // If loading the drawable throws, a garbage collection is requested and width falls
            // back to 1535.
            drawable = getResources().getDrawable(R.drawable.clui_loading_bg);
        } catch (Throwable t) {
            System.gc();
        }

        width = (drawable == null) ? 1535 : drawable
                .getIntrinsicWidth();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    private void start() {
        // A running set is left alone, so repeated attach or visibility calls do not restart it.
        if (set != null && set.isStarted()) return;
        if (set == null) {
            // 平移动画
            ObjectAnimator anim = ObjectAnimator.ofFloat(car, "translationY",
                    5f, -5f);

            // The scroll offset runs from 0 to width in 3 s, then jumps back to 0 and repeats;
            // width is read only when the set is first built.
            ObjectAnimator animator = ObjectAnimator.ofInt(this, "scrollTo", 0,
                    width);

            anim.setDuration(500);
            anim.setRepeatMode(ValueAnimator.REVERSE);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setInterpolator(new LinearInterpolator());

            animator.setDuration(3000);
            animator.setRepeatMode(ValueAnimator.RESTART);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());

            // 合在一起
            set = new AnimatorSet();
            set.playTogether(anim, animator);
        }

        // 开始
        set.start();
    }

    public void setScrollTo(int px) {
        bg.scrollTo(px, 0);
        bg.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (set != null && set.isStarted()) {
            set.cancel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            start();
        } else {
            if (set != null && set.isStarted()) {
                set.cancel();
            }
        }
    }
}
