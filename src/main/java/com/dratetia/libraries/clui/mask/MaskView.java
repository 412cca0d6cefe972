/*
 * Paints a solid mask colour over the whole view with one transparent window cut out of it, an
 * oval or a plain or rounded rectangle, ringed by an outline that can be blurred. Shape, bounds,
 * corner radii and paints come from XML attributes in the constructor and can later be overridden
 * through a Build passed to build(), which invalidates the view. onDraw composes everything in an
 * offscreen ARGB bitmap sized to the view: it refills the bitmap with the mask colour, resolves
 * non-positive right and bottom bounds against the view size, strokes the outline, erases the
 * shape with a CLEAR-mode paint, and copies the bitmap onto the view canvas.
 */
package com.dratetia.libraries.clui.mask;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dratetia.libraries.clui.R;

public class MaskView extends View {

    /**
     * Fills with CLEAR mode, so drawing the shape with it erases that area of the bitmap to
     * transparent.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outline painter; its stroke is twice lineWidth and centred on the shape's edge, so once
     * paint erases the inner half, only lineWidth of it stays visible outside the hole.
     */
    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Hole bounds in view pixels; onDraw rewrites non-positive right and bottom values in place,
     * so they are resolved once against the size at that draw.
     */
    private RectF rectF;
    /**
     * Offscreen layer the mask is composed in, so the CLEAR erase punches through only the mask's
     * own pixels.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    /**
     * Any value other than Type.RECT is drawn as an oval.
     */
    private int type;

    private float corner_x;
    private float corner_y;
    private int maskColor;
    private float lineWidth;

    public static class Type {
        public static final int OVAL = 0;
        public static final int RECT = 1;
    }

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes fall back to a transparent mask and outline, a 2 px line width, no
        // blur, and an oval bounded by (0, 0, 0, 0).
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClMask, defStyleAttr, 0);
        maskColor = typedArray.getColor(R.styleable.ClMask_mask_color, 0);
        int lineColor = typedArray.getColor(R.styleable.ClMask_mask_line_color, 0);
        lineWidth = typedArray.getDimension(R.styleable.ClMask_mask_line_width, 2);
        int blur = typedArray.getInteger(R.styleable.ClMask_mask_line_blur, 0);
        type = typedArray.getInteger(R.styleable.ClMask_mask_type, Type.OVAL);

        float left = typedArray.getDimension(R.styleable.ClMask_mask_left, 0);
        float top = typedArray.getDimension(R.styleable.ClMask_mask_top, 0);
        float right = typedArray.getDimension(R.styleable.ClMask_mask_right, 0);
        float bottom = typedArray.getDimension(R.styleable.ClMask_mask_bottom, 0);

        float rightMargin = typedArray.getDimension(R.styleable.ClMask_mask_margin_right, 0);
        float bottomMargin = typedArray.getDimension(R.styleable.ClMask_mask_margin_bottom, 0);

        corner_x = typedArray.getDimension(R.styleable.ClMask_corner_x, 0);
        corner_y = typedArray.getDimension(R.styleable.ClMask_corner_y, 0);
        typedArray.recycle();
        // Margins are subtracted from right and bottom, so with right unset, a right margin of 20
        // yields -20, which onDraw later turns into an offset from the view's right edge.
        rectF = new RectF(left, top, right - rightMargin, bottom - bottomMargin);
        rectPaint.setStrokeWidth(lineWidth * 2);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setColor(lineColor);
        // The blur applies only to the outline, not to the erased shape.
        if (blur > 0) {
            rectPaint.setMaskFilter(new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL));
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void build(Build build) {
        // Any type from 0 up replaces the current one; the Build default of -1 keeps it.
        if (build.type >= 0) {
            type = build.type;
        }

        if (build.rectF != null && !build.rectF.isEmpty()) {
            rectF = build.rectF;
        }
        // Build starts cx and cy at 0, which passes these checks, so a Build that never calls cx
        // or cy resets both corner radii to 0.
        if (build.cx >= 0) {
            corner_x = build.cx;
        }

        if (build.cy >= 0) {
            corner_y = build.cy;
        }

        // An unset colour (null) keeps the current one; any set colour, opaque too, replaces it.
        if (build.maskColor != null) {
            maskColor = build.maskColor;
        }

        // Only the outline stroke changes; the lineWidth field that onDraw uses to resolve the
        // right and bottom edges keeps its constructor value.
        if (build.lineWidth > 0) {
            rectPaint.setStrokeWidth(build.lineWidth * 2);
        }

        if (build.lineColor != null) {
            rectPaint.setColor(build.lineColor);
        }

        // A blur of 0 or less leaves any existing blur filter in place.
        if (build.blur > 0) {
            rectPaint.setMaskFilter(new BlurMaskFilter(build.blur, BlurMaskFilter.Blur.NORMAL));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            // The bitmap is created from the size at the first draw and reused until the view's
            // size changes.
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        // SRC replaces every pixel, including the hole erased in the previous frame, so each draw
        // starts from a full mask.
        mCanvas.drawColor(maskColor, PorterDuff.Mode.SRC);
        // 非正的右/下边界视为相对视图右/下边缘的偏移
        if (rectF.right <= 0) {
            // With width 1000 and lineWidth 2, a right of -20 becomes -20 + 998 = 978, while a
            // right of -1200 still lands at -202 and so falls back to 998.
            rectF.right += (width - lineWidth);
            if (rectF.right <= 0) {
                rectF.right = width - lineWidth;
            }
        }
        if (rectF.bottom <= 0) {
            rectF.bottom += (height - lineWidth);
            if (rectF.bottom <= 0) {
                rectF.bottom = height - lineWidth;
            }
        }
        if (type != Type.RECT) {
            // The outline is drawn first so the following CLEAR pass erases its inner half along
            // with the interior.
            mCanvas.drawOval(rectF, rectPaint);
            mCanvas.drawOval(rectF, paint);
        } else {
            // Any non-zero radius selects a rounded rectangle; when both are zero a sharp
            // rectangle is drawn.
            if (corner_x != 0 || corner_y != 0) {
                mCanvas.drawRoundRect(rectF, corner_x, corner_y, rectPaint);
                mCanvas.drawRoundRect(rectF, corner_x, corner_y, paint);
            } else {
                mCanvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, rectPaint);
                mCanvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, paint);
            }
        }
        // With a null paint the bitmap is copied as is, so the erased window shows whatever lies
        // beneath the view.
        canvas.drawBitmap(mBitmap, 0, 0, null);
    }

    /**
     * Collects optional overrides for build(); type -1, null colours, zero width and blur, and a
     * null rect are treated there as unset, while cx and cy at 0 still apply.
     */
    public static class Build {
        int type = -1;
        float cx = 0;
        float cy = 0;
        Integer maskColor;
        Integer lineColor;
        float lineWidth = 0;
        float blur = 0;
        RectF rectF;

        public Build() {
        }

        public Build type(int type) {
            this.type = type;
            return this;
        }

        /**
         * Copies the Rect into a new RectF; build() ignores an empty one.
         */
        public Build point(Rect bounds) {
            rectF = new RectF(bounds);
            return this;
        }

        public Build cx(float cx) {
            this.cx = cx;
            return this;
        }

        public Build cy(float cy) {
            this.cy = cy;
            return this;
        }

        /**
         * Stored boxed, so calling this even with 0 marks the colour as set, and build() then
         * applies it.
         */
        public Build maskColor(int maskColor) {
            this.maskColor = maskColor;
            return this;
        }

        public Build lineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public Build lineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Build blur(float blur) {
            this.blur = blur;
            return this;
        }
    }
}
