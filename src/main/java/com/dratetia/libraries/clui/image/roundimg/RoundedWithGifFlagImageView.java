/*
 * Adds an optional GIF badge to the rounded image view, drawn after the parent's drawing in the
 * bottom-right corner. setShowGifFlag stores the flag and requests a redraw; onDraw loads the
 * badge drawable on first need and sizes it from the view and the icon's intrinsic size.
 */
package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.dratetia.libraries.clui.R;

/**
 * 描述：带gif flag的圆角ImageView
 */
public class RoundedWithGifFlagImageView extends RoundedImageView {

    /**
     * Null until the first draw with the flag on; loaded once, then reused.
     */
    private Drawable gifDrawable;

    private boolean isShowGif;

    public RoundedWithGifFlagImageView(Context context) {
        super(context);
    }

    public RoundedWithGifFlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedWithGifFlagImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init() {
        gifDrawable = getResources().getDrawable(R.drawable.clui_generic_gif_icon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent draws the rounded image first, so the badge sits over it.
        super.onDraw(canvas);
        if (isShowGif) {
            if (gifDrawable == null) {
                init();
            }
            // With a 120x120 view and a 30x16 icon, bounds are left 80, top 94, right 110, bottom
            // 110.
            int extraGap = 10;
            int right = getWidth() - extraGap;
            int bottom = getHeight() - extraGap;
            int left = right - gifDrawable.getIntrinsicWidth();
            int top = bottom - gifDrawable.getIntrinsicHeight();
            gifDrawable.setBounds(left, top, right, bottom);
            gifDrawable.draw(canvas);
        }

    }

    /**
     * 设置是否显示动画标志
     */
    public void setShowGifFlag(boolean isShow) {
        this.isShowGif = isShow;
        // Redraw is needed for the toggle to show.
        invalidate();
    }
}
