/*
 * Extends the round avatar with a VIP crown image at the top-left, and reshapes the layout while
 * the crown shows: the view grows by the crown's height, the head stays a square of the measured
 * width with half a crown of margin above and below, and the V badge is lifted by the same half.
 * The crown is sized from the width recorded in onMeasure, so a request made before the first
 * measure is stored and replayed there. Avatar refreshes load or set the head image, then toggle
 * only the V badge through showVImg.
 */
package com.dratetia.libraries.clui.image.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.image.UserImgUtils;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

/**
 * 创建一个圆形的头像view
 */
public class PersonHeadImageView extends PersonImageView {

    /**
     * Measured width in pixels from the last onMeasure; it stays 0 until the first measure pass,
     * and setVipImgVisible uses that 0 to defer the crown.
     */
    private int width;
    private ImageView vipImg;
    /**
     * Side of the square crown in pixels; starts at DipUtils.dip2px(30) and is recomputed from
     * width when the crown is first created. Half of it becomes the head's top and bottom margin
     * and the V badge's lift.
     */
    private int crownHeight = DipUtils.dip2px(30);
    /**
     * Pending crown request saved while width is still 0; onMeasure replays it once a width is
     * known.
     */
    private boolean vipViewShouldLayout = false;

    public PersonHeadImageView(Context context) {
        super(context);
    }

    public PersonHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PersonHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure so a replayed crown request sizes itself from this pass's
        // width, and the children's new layout params are already in place when super.onMeasure
        // measures them.
        width = MeasureSpec.getSize(widthMeasureSpec);
        if (vipViewShouldLayout) {
            setVipImgVisible(true);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RoundedImageView getHead() {
        return head;
    }

    /**
     * 刷新用户头像
     *
     * @param uid 用户ID
     * @param bigSize
     * @param showVip 是否显示V
     */
    public void refreshHeadImg(String uid, int bigSize, boolean showVip) {
        // The URL comes from UserImgUtils for the given size; the default avatar drawable shows
        // until the load completes and no animation is used. The showVip flag drives the V badge
        // through showVImg, not the crown.
        String description = UserImgUtils.getAvatarUrl(getContext(), uid, bigSize);
        ImageLoader.displayImage(
                head.getContext(),
                new ImageConfig.Builder().url(description).into(head)
                        .placeholder(R.drawable.clui_profile_icon_defalut_avatar)
                        .dontAnimate()
                        .build()
        );
        showVImg(showVip);
    }

    /**
     * 刷新用户头像
     *
     * @param uid 用户ID
     * @param showVip 是否显示V
     */
    public void refreshHeadImg(String uid, boolean showVip) {
        // Loading is left to UserImgUtils.handleUAvatar; only the V badge follows showVip.
        UserImgUtils.handleUAvatar(head, uid);
        showVImg(showVip);
    }

    /**
     * 直接设置头像
     *
     * @param resId
     * @param showVip 是否显示V
     */
    @Override
    public void refreshHeadImg(int resId, boolean showVip) {
        head.setImageResource(resId);
        showVImg(showVip);
    }


    @Override
    public void showVImg(boolean isShow) {
        // The badge margin is chosen before its visibility: while the crown is visible the head
        // carries a bottom margin of crownHeight / 2, so the badge, aligned to the parent bottom,
        // is raised by the same amount to sit on the head's edge; otherwise the margin goes back
        // to 0.
        if (vipImg != null && vipImg.getVisibility() == View.VISIBLE) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vImg.getLayoutParams();
            params.setMargins(0, 0, 0, crownHeight / 2);
            vImg.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vImg.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            vImg.setLayoutParams(params);
        }
        if (isShow) {
            vImg.setVisibility(View.VISIBLE);
        } else {
            vImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setCorner(float corner) {
        head.mutateBackground(true);
        head.setCornerRadius(corner);
        head.setOval(false);
    }

    /**
     * 设置头像两边边距
     *
     * @param margin
     */
    public void setMarginLeftOrRight(int margin) {
        // Only the right and bottom margins of head change here; a later setvImgAndHeadViewHeight
        // call resets all four margins.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head.getLayoutParams();
        params.rightMargin = margin;
        params.bottomMargin = margin;
        head.setLayoutParams(params);
    }

    /**
     * 展示vip皇冠，如果上一次需要展示时本View还未测量，此展示会延时
     *
     * @param vipShow 是否展示vip皇冠
     */
    public void setVipImgVisible(boolean vipShow) {
        // Before the first measure width is 0, so the request is saved rather than building a
        // zero-sized crown; a call with false at this point also clears a saved true.
        if (width == 0) {
            this.vipViewShouldLayout = vipShow;
            return;
        }
        // Cleared so onMeasure does not replay a request that has just been applied.
        vipViewShouldLayout = false;
        if (vipShow) {
            setVipImgShow();
        } else {
            setVipImgGone();
        }
    }

    /**
     * 展示vip皇冠
     */
    private void setVipImgShow() {
        if (vipImg == null) {
            vipImg = new ImageView(getContext());
            // Two fifths of the width, capped: width 100 gives 40, and width 300 gives 120, which
            // is cut to DipUtils.dip2px(30) when that is smaller. The size is fixed at creation,
            // so later width changes do not resize the crown.
            crownHeight = width * 2 / 5;
            if (crownHeight >= DipUtils.dip2px(30)) {
                crownHeight = DipUtils.dip2px(30);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(crownHeight, crownHeight);
            // -1 is RelativeLayout.TRUE; since the head starts crownHeight / 2 from the top and
            // the crown is added after it, the crown's lower half is drawn over the head's top.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            vipImg.setScaleType(ImageView.ScaleType.FIT_XY);
            vipImg.setLayoutParams(params);
            vipImg.setImageResource(R.drawable.clui_icon_vip_crown);
            addView(vipImg);
        }
        vipImg.setVisibility(VISIBLE);
        setvImgAndHeadViewHeight();
    }

    /**
     * 隐藏vip皇冠
     */
    private void setVipImgGone() {
        if (vipImg != null) {
            vipImg.setVisibility(GONE);
            setvImgAndHeadViewHeight();
        }
    }

    /**
     * 更新vip皇冠显示模式下的头像展示模式
     */
    private void setvImgAndHeadViewHeight() {
        // Nothing to adjust until the crown has been created.
        if (vipImg == null) {
            return;
        }
        // Worked case with the crown: width 100 and crownHeight 40 make the head 100 by 100 with
        // 20 above and below, and this view 100 by 140. Without it, head and view are both width
        // by width with no margins.
        if (vipImg.getVisibility() == VISIBLE) {
            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) head.getLayoutParams();
            headParams.width = width;
            headParams.height = width;
            headParams.setMargins(0, crownHeight / 2, 0, crownHeight / 2);
            head.setLayoutParams(headParams);
            // getLayoutParams returns null while this view has no params; then only the children
            // are resized.
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = width + crownHeight;
                setLayoutParams(params);
            }

            // Same lift as in showVImg, so the badge stays on the head's bottom edge.
            RelativeLayout.LayoutParams vipParams = (RelativeLayout.LayoutParams) vImg.getLayoutParams();
            vipParams.setMargins(0, 0, 0, crownHeight / 2);
            vImg.setLayoutParams(vipParams);
        } else {
            RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) head.getLayoutParams();
            headParams.width = width;
            headParams.height = width;
            headParams.setMargins(0, 0, 0, 0);
            head.setLayoutParams(headParams);
            ViewGroup.LayoutParams params = this.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = width;
                setLayoutParams(params);
            }
            RelativeLayout.LayoutParams vipParams = (RelativeLayout.LayoutParams) vImg.getLayoutParams();
            vipParams.setMargins(0, 0, 0, 0);
            vImg.setLayoutParams(vipParams);
        }
    }
}
