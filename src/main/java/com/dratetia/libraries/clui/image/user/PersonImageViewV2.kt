/*
 * Builds an avatar view: a ConstraintLayout holding a round, center-cropped image constrained to
 * all four parent edges, plus a small badge image added after it so it draws on top. The
 * three-argument constructor reads an optional border width and image from XML attributes and
 * passes them to init, which creates both children and starts the badge hidden. The badge is
 * resized from the view's width on every measure pass and lifted by half its size, so the parent's
 * child clipping is turned off at init and again on attach.
 */
package com.dratetia.libraries.clui.image.user

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.dratetia.libraries.clui.R
import com.dratetia.libraries.clui.image.roundimg.RoundedImageView
import com.dratetia.support.clutils.utils.DipUtils

class PersonImageViewV2 : ConstraintLayout, PersonImage {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    // 头像
    private val head = RoundedImageView(context)
    // V图标
    private val vImg = ImageView(context)

    /**
     * Upper bound for the badge side in pixels, converted once when the view is built.
     */
    private val dp30 = DipUtils.dip2px(30f)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // -1 marks an attribute as absent; init applies border and image only when they are
        // positive, so a missing, zero or negative value leaves the defaults.
        var border = -1f
        var image = -1
        val array = context?.obtainStyledAttributes(
                attrs,
                R.styleable.PersonHeadImageView,
                defStyleAttr, 0
        )
        if (array != null) {
            // 边框宽度，单位dp
            border = array.getFloat(R.styleable.PersonHeadImageView_pFrame, -1f)
            image = array.getResourceId(R.styleable.PersonHeadImageView_srcImage, -1)
            array.recycle()
        }
        init(image, border)
    }

    private fun init(image: Int, border: Float) {

        // 头像属性
        val headLP = LayoutParams(0, 0).apply {
            startToStart = ConstraintSet.PARENT_ID
            endToEnd = ConstraintSet.PARENT_ID
            topToTop = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        }
        head.adjustViewBounds = true
        head.setOval(true)
        head.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(head, headLP)

        if (border > 0) {
            // 设置frame，宽度，需要dip转换一下
            head.setBorderColor(Color.WHITE)
            head.setBorderWidth(DipUtils.dip2pxF(border))
        }

        // 设置头像
        if (image > 0) {
            head.setImageResource(image)
        }

        // V属性
        vImg.layoutParams = LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            // The badge is not tied to any edge here; its size is filled in later by updateVImg.
            startToStart = ConstraintSet.UNSET
            topToTop = ConstraintSet.UNSET
        }

        vImg.scaleType = ImageView.ScaleType.FIT_XY




        vImg.setImageResource(R.drawable.clui_icon_vip_crown)


        addView(vImg)

        // 获取第一次的宽度
        val layoutParams = layoutParams
        // Only a positive width already set at construction sizes the badge early; otherwise the
        // first onMeasure does it.
        if (layoutParams != null && layoutParams.width > 0) {
            updateVImg(layoutParams.width)
        }

        setVipImgVisible(false)

        // 初始化的时候就设置一下
        updateParent()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Repeated here because the parent may not exist during construction; once attached, the
        // parent no longer clips the raised badge to this view's bounds.
        updateParent()
    }

    /**
     * Makes the badge a square of two fifths of the width using integer division, capped at dp30:
     * width 60 gives 24 and a lift of 12, width 101 gives 40.
     */
    private fun updateVImg(width: Int) {
        var vImgW = width * 2 / 5
        if (vImgW >= dp30) {
            vImgW = dp30
        }

        vImg.layoutParams.apply {
            this.width = vImgW
            this.height = vImgW
        }
        // Moving up by half its height puts the badge's vertical centre where its top edge was
        // laid out.
        vImg.setTranslationY(0 - vImgW / 2f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 拿到宽度之后，更新一下vImg的宽高
        updateVImg(measuredWidth)
        // The badge size is known only after the first pass, so the children are measured again
        // with it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun getHead(): RoundedImageView {
        return head
    }

    /**
     * Always returns vImg, which is never null even though the return type allows it.
     */
    override fun getVipView(): View? {
        return vImg
    }

    /**
     * 找到上一级，关闭其子View裁剪
     */
    private fun updateParent() {
        val parent = parent
        if (parent is ViewGroup) {
            parent.setClipChildren(false)
        }
    }
}
