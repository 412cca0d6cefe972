/*
 * Image view that keeps the aspect ratio set by the uiWidth and uiHeight layout attributes. The
 * constructors read both floats once, and onMeasure takes the width offered by the parent and
 * derives the height from that ratio, falling back to normal measuring when either attribute is
 * zero.
 */
package com.dratetia.libraries.clui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dratetia.libraries.clui.R;

public class AutoSizeImage extends AppCompatImageView {
    private float uiHeight; //设计图中ImageView的高
    private float uiWidth;  //设计图中ImageView的宽

    public AutoSizeImage(Context context) {
        this(context, null);
    }

    public AutoSizeImage(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AutoSizeImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.AutoSizeImage, defStyleAttr, 0);
        uiWidth = ta.getFloat(R.styleable.AutoSizeImage_uiWidth, 0f);
        uiHeight = ta.getFloat(R.styleable.AutoSizeImage_uiHeight, 0f);
        ta.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //只处理宽高皆为固定值的情况
        if ((uiWidth != 0) && (uiHeight != 0)) {
            int w = View.MeasureSpec.getSize(widthMeasureSpec);
            // For example, uiWidth 750, uiHeight 300 and an offered width of 1080 px give 1080 /
            // 750 * 300 = 432 px; the int cast drops any fraction.
            int h = (int) (w / uiWidth * uiHeight);
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
