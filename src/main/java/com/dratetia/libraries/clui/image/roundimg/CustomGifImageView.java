/*
 * Draws a GIF badge over the bottom-right corner of a plain image after the image itself is drawn.
 * Two independent badges exist, each switched by its setter, which triggers a redraw; onDraw loads
 * a badge's drawable on first use and places it from the view size and the drawable's intrinsic
 * size.
 */
package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dratetia.libraries.clui.R;

/**
 * 给图片右下角加上gif标志的图片控件
 */
public class CustomGifImageView extends ImageView {

	/**
	 * Stays null until onDraw first runs with isShowGif set, then is reused for later draws.
	 */
	private Drawable gifDrawable;
	private Drawable gifAlbumGifFlagDrawable;

	private boolean isShowGif;
	private boolean isShowAlbumGif;

	public CustomGifImageView(Context context) {
		super(context);
	}

	public CustomGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void init() {
		gifDrawable = getResources().getDrawable(R.drawable.clui_generic_gif_icon);
	}

	private void initAlbumGifFlag() {
		gifAlbumGifFlagDrawable = getResources().getDrawable(R.drawable.clui_generic_gif_album_icon);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The image is drawn first so the badge lands on top of it.
		super.onDraw(canvas);
		if (isShowGif) {
			if (gifDrawable == null) {
				init();
			}
			// Bounds are inset from the bottom-right corner; for a 200x150 view and a 40x20 icon:
			// right 190, bottom 140, left 150, top 120.
			int extraGap = 10;
			int right = getWidth() - extraGap;
			int bottom = getHeight() - extraGap;
			int left = right - gifDrawable.getIntrinsicWidth();
			int top = bottom - gifDrawable.getIntrinsicHeight();
			gifDrawable.setBounds(left, top, right, bottom);
			gifDrawable.draw(canvas);
		}

		// Checked separately from isShowGif, so both badges can show; this one is drawn later and
		// covers the other where they overlap.
		if (isShowAlbumGif) {

			if (gifAlbumGifFlagDrawable == null) {
				initAlbumGifFlag();
			}

			// A 2-pixel inset places this badge closer to the corner than the 10-pixel one.
			int extraGap = 2;
			int right = getWidth() - extraGap;
			int bottom = getHeight() - extraGap;
			int left = right - gifAlbumGifFlagDrawable.getIntrinsicWidth();
			int top = bottom - gifAlbumGifFlagDrawable.getIntrinsicHeight();
			gifAlbumGifFlagDrawable.setBounds(left, top, right, bottom);
			gifAlbumGifFlagDrawable.draw(canvas);
		}
	}

	/**
	 * 设置是否显示动画标志
	 */
	public void setShowGif(boolean isShow) {
		isShowGif = isShow;
		// Requests a redraw so onDraw applies the new flag.
		invalidate();
	}

	/**
	 * 设置是否显示相簿封面的动画标志
	 */
	public void setShowAlbumGif(boolean isShow) {
		isShowAlbumGif = isShow;
		invalidate();
	}
}
