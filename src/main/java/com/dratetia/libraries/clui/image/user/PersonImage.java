/*
 * Gives any view holding a RoundedImageView head and a separate VIP view a shared set of avatar
 * behaviours as default methods. Implementers supply only getHead and getVipView; each
 * refreshHeadImg variant first loads or sets the head image and then routes showVip through
 * setVipImgVisible, so overriding that one method changes how all three show the VIP mark.
 */
package com.dratetia.libraries.clui.image.user;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dratetia.libraries.clui.R;
import com.dratetia.libraries.clui.image.UserImgUtils;
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

/**
 * 创建一个圆形的头像view
 */
public interface PersonImage {

    RoundedImageView getHead();

    /**
     * Must be non-null whenever setVipImgVisible or any refreshHeadImg is called.
     */
    View getVipView();

    /**
     * 给头像加一个边框
     */
    default void showFrame(){
        // Forces the oval shape and draws a white border DipUtils.dip2pxF(1) pixels wide.
        getHead().setOval(true);
        getHead().setBorderColor(Color.WHITE);
        getHead().setBorderWidth(DipUtils.dip2pxF(1));
    }

    /**
     * 刷新用户头像
     *
     * @param uid     用户ID
     * @param bigSize
     * @param showVip 是否显示V
     */
    default void refreshHeadImg(String uid, int bigSize, boolean showVip) {
        Context context = getHead().getContext();
        String description = UserImgUtils.getAvatarUrl(context, uid, bigSize);
        // Centre crop is requested here, with the default avatar as placeholder and no animation.
        ImageLoader.displayImage(context, new ImageConfig.Builder().url(description).into(getHead()).centerCrop()
                .placeholder(R.drawable.clui_profile_icon_defalut_avatar)
                .dontAnimate()
                .build()
        );
        setVipImgVisible(showVip);
    }

    /**
     * 刷新用户头像
     *
     * @param uid     用户ID
     * @param showVip 是否显示V
     */
    default void refreshHeadImg(String uid, boolean showVip) {
        UserImgUtils.handleUAvatar(getHead(), uid);
        setVipImgVisible(showVip);
    }

    /**
     * 直接设置头像
     *
     * @param resId
     * @param showVip 是否显示V
     */
    default void refreshHeadImg(int resId, boolean showVip) {
        getHead().setImageResource(resId);
        setVipImgVisible(showVip);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden VIP view takes no layout space.
     */
    default void setVipImgVisible(boolean isShow) {
        if (isShow) {
            getVipView().setVisibility(View.VISIBLE);
        } else {
            getVipView().setVisibility(View.GONE);
        }
    }

    /**
     * The oval flag is cleared after the radius is set, so the head takes the given corner radius
     * instead of the oval that showFrame sets.
     */
    default void setCorner(float corner) {
        getHead().mutateBackground(true);
        getHead().setCornerRadius(corner);
        getHead().setOval(false);
    }
}
