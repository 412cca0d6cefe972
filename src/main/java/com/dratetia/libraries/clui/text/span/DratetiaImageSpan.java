package com.dratetia.libraries.clui.text.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 车轮 ImageSpan解析
 */
public abstract class DratetiaImageSpan extends ImageSpan implements TouchableSpan {

    /**
     * A touch counts as a click only when up follows down within this many milliseconds.
     */
    private static final long CLICK_DELAY = 500;
    private boolean mIsSoundEffectEnabled = true;
    private long lastClickTime;

    protected AtomicInteger status = new AtomicInteger();

    public DratetiaImageSpan(Context context, int resourceId) {
        super(context, resourceId, ALIGN_BASELINE);
    }

    public DratetiaImageSpan(Drawable drawable) {
        super(drawable);
    }

    /**
     * Indicates whether this ImageSpan is enabled to play a sound effect
     * when not overring OnClickListener. The default value is true.
     * @return True if this span is enabled to play a sound effect, false
     *         otherwise.
     */
    public boolean isSoundEffectsEnabled() {
        return mIsSoundEffectEnabled;
    }

    /**
     * Control whether this ImageSpan is enabled to play a sound effect when
     * not overring OnClickListener.
     * @param mIsSoundEffectEnabled Set to false to disable this span from
     *        playing any sound effect, and true otherwise.
     */
    public void setIsSoundEffectEnabled(boolean mIsSoundEffectEnabled) {
        this.mIsSoundEffectEnabled = mIsSoundEffectEnabled;
    }

	@Override
	public int getSize(Paint paint, CharSequence text,
			int start, int end,
			Paint.FontMetricsInt fm) {
		// Adds 2px to the width the base class reports, leaving a small gap after the image.
		return super.getSize(paint, text, start, end, fm) + 2;
	}

    private WeakReference<Drawable> mDrawableRef;

    Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }

        return d;
    }

    @Override
    public void onClick(View widget) {
        // 响应声音
        if (isSoundEffectsEnabled()) {
            widget.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, TextView widget) {

        // status: 0 为正常, 1 为按下
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastClickTime = System.currentTimeMillis();

                if (status.get() != 1) {
                    status.set(1);
                    widget.invalidate();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if (status.get() != 0) {
                    status.set(0);
                    widget.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (status.get() != 0) {
                    status.set(0);
                    widget.invalidate();
                }

                // 按下时间较短才视为点击
                if ((System.currentTimeMillis() - lastClickTime) < CLICK_DELAY) {
                    this.onClick(widget);
                }
                break;
            default:
                break;
        }
        // Returns false in every case, so the event is never reported as consumed by this span.
        return false;
    }

    public void setStatus(int status) {
        this.status.set(status);
    }

	@Override
	abstract public void draw(Canvas canvas, CharSequence text,
			int start, int end, float x,
			int top, int y, int bottom, Paint paint);

}
