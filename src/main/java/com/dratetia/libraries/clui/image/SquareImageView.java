/*
 * Image view that forces a square shape. It lets ImageView measure normally, then picks one side
 * from the measured width and height according to a type, and applies that side to both
 * dimensions. The type comes from the image_type attribute or from setType. Type values are plain
 * ints, and any value outside the four constants behaves like WIDTH.
 */
package com.dratetia.libraries.clui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dratetia.libraries.clui.R;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleParameters(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readStyleParameters(context, attrs);
    }

    private void readStyleParameters(Context context, AttributeSet attrs) {
        // A missing image_type yields 0, so the default shape is MIN.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.square_image);
        type = typedArray.getInteger(R.styleable.square_image_image_type, 0);
        typedArray.recycle();
    }

    private int type;

    public static class Type {
        public static final int MIN = 0;
        public static final int HEIGHT = 1;
        public static final int MAX = 2;
        public static final int WIDTH = 3;
    }

    /**
     * Takes effect on the next measure pass; nothing here requests a new layout.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the measured width and height exist to choose from, and
        // setMeasuredDimension at the end replaces them.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = 0;
        switch (type) {
            case Type.MIN:
                // For example, a 300 x 200 measurement becomes 200 x 200 under MIN and 300 x 300
                // under MAX.
                if (getMeasuredWidth() > getMeasuredHeight()) {
                    size = getMeasuredHeight();
                } else {
                    size = getMeasuredWidth();
                }
                break;
            case Type.HEIGHT:
                size = getMeasuredHeight();
                break;
            case Type.MAX:
                if (getMeasuredWidth() > getMeasuredHeight()) {
                    size = getMeasuredWidth();
                } else {
                    size = getMeasuredHeight();
                }
                break;
            case Type.WIDTH:
                size = getMeasuredWidth();
                break;
            default:
                size = getMeasuredWidth();
                break;
        }
        setMeasuredDimension(size, size);
    }
}
