/*
 * Builds a RelativeLayout avatar from two children made in code: a RoundedImageView head filling
 * the view and a small V badge anchored at the bottom-right, hidden at start. The three-argument
 * constructor reads showFrame, maxwidth and maxheight from XML before init builds the children, so
 * those values shape the head as it is created. Each onMeasure resizes the badge from the offered
 * width, and the public setters change the head's shape or the badge's visibility.
 */
package com.dratetia.libraries.clui.image.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.support.clutils.utils.DipUtils;

/**
 * 创建一个圆形的头像view
 */
public class PersonImageView extends RelativeLayout {

    protected RoundedImageView head;
    protected ImageView vImg;
    /**
     * Pixel threshold from DipUtils.dip2px(50) that picks the badge ratio in onMeasure.
     */
    private int dp50;

    /**
     * Read by init when the head is built; changing it later does not add or remove the border.
     */
    protected boolean isShowFrame;


    public PersonImageView(Context context) {
        super(context);
        // Construction from code: no frame and no size cap.
        init(0, 0);
    }

    public PersonImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClPersonHeadImageView, defStyleAttr, 0);
        isShowFrame = array.getBoolean(R.styleable.ClPersonHeadImageView_showFrame, false);
        // A dimension of 0, the default, leaves the head uncapped because init applies only
        // positive limits.
        float maxWidth = array.getDimension(R.styleable.ClPersonHeadImageView_maxwidth, 0);
        float maxHeight = array.getDimension(R.styleable.ClPersonHeadImageView_maxheight, 0);
        // The attribute array is recycled once read; init runs afterwards, so isShowFrame is
        // already set when the head is built.
        array.recycle();
        init(maxWidth, maxHeight);
    }

    private void init(float maxWidth, float maxHeight) {
        dp50 = DipUtils.dip2px(50);

        head = new RoundedImageView(getContext());
        RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        head.setLayoutParams(headParams);
        head.setAdjustViewBounds(true);
        head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Oval by default; setCorner clears this to use a corner radius.
        head.setOval(true);
        if (isShowFrame) {
            head.setBorderColor(Color.WHITE);
            head.setBorderWidth(DipUtils.dip2pxF(1));
        }
        if (maxWidth > 0) {
            head.setMaxWidth((int) maxWidth);
        }
        if (maxHeight > 0) {
            head.setMaxHeight((int) maxHeight);
        }
        addView(head);

        vImg = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = 20;    //设置 V 的横向位置 (这里控制的是距离左边的距离)
        params.topMargin = 20;  //设置 V 的纵向位置 (这里控制的是距离上边的距离)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        vImg.setScaleType(ImageView.ScaleType.FIT_XY);
        vImg.setLayoutParams(params);
        vImg.setImageResource(R.drawable.clui_user_head_v_icon);
        // Added after head, so RelativeLayout draws the badge over the avatar.
        addView(vImg);
        vImg.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Badge side from width with integer division: 140 px above dp50 gives 140 * 2 / 7 = 40,
        // while 60 px at or below dp50 gives 60 / 3 = 20. Set before super.onMeasure so the badge
        // is measured at the new size in this pass.
        int widht = MeasureSpec.getSize(widthMeasureSpec);
        ViewGroup.LayoutParams params = vImg.getLayoutParams();
        if (widht > dp50) {
            params.width = widht * 2 / 7;
            params.height = widht * 2 / 7;
        } else {
            params.width = widht / 3;
            params.height = widht / 3;
        }
        vImg.setLayoutParams(params);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOval(boolean isOval) {
        head.setOval(isOval);
    }

    public void setShowFrame(boolean isShowFrame) {
        // Stores the flag only; no border is applied here.
        this.isShowFrame = isShowFrame;
    }

    public void showVImg(boolean isShow) {
        if (isShow) {
            vImg.setVisibility(View.VISIBLE);
        } else {
            vImg.setVisibility(View.GONE);
        }
    }

    public void refreshHeadImg(int resId, boolean showVip) {
        head.setImageResource(resId);
        if (showVip) {
            vImg.setVisibility(View.VISIBLE);
        }else{
            vImg.setVisibility(View.GONE);
        }
    }

    public void setCorner(float corner) {
        head.mutateBackground(true);
        head.setCornerRadius(corner);
        head.setOval(false);
    }
}
