/*
 * Lets the user pan and pinch-zoom an image behind a fixed, centred crop frame and then cut out
 * what lies inside it. All moves act on one Matrix from drawable pixels to view pixels.
 * resetMatrix rebuilds it whenever the drawable, the view size or the frame size changes. Every
 * later change goes through fitFocus, which keeps the frame covered by the image. matrixReady
 * gates touch handling, drawing the mask and cropping until a drawable and a non-zero view size
 * are both known. getCropBitmap runs the matrix backwards to find the frame's area in the caller's
 * full-size bitmap.
 */
package com.cylavik.im.gallery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 裁剪页显示待裁剪图片的控件；Style 是裁剪框的形状(ImagePicker.setCropStyle)。
 * 裁剪框居中固定，图片可拖动、双指缩放，缩放后至少铺满裁剪框；getCropBitmap 取出框内的图。
 */
public class CropImageView extends AppCompatImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private Style style = Style.RECTANGLE;
    /**
     * The frame size is in view pixels and is capped at the view's own size in resetMatrix.
     */
    private int focusWidth = 250;
    private int focusHeight = 250;
    private final RectF focusRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path focusPath = new Path();
    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /**
     * Stays false while there is no drawable, the view has no size, or the drawable reports no
     * intrinsic size.
     */
    private boolean matrixReady;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ImageView only applies setImageMatrix in MATRIX scale type, so without this the pan and
        // zoom would have no visible effect.
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Zooms around the midpoint of the two fingers, then lets fitFocus undo any
                // zoom-out that would leave the frame uncovered.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fitFocus();
                return true;
            }
        });
    }

    public void setFocusStyle(Style style) {
        this.style = style;
        invalidate();
    }

    /**
     * Changing the frame size rebuilds the matrix, which throws away the user's current pan and
     * zoom.
     */
    public void setFocusWidth(int width) {
        focusWidth = width;
        resetMatrix();
    }

    public void setFocusHeight(int height) {
        focusHeight = height;
        resetMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    /**
     * 图片按"铺满裁剪框"的最小比例缩放并居中
     */
    private void resetMatrix() {
        Drawable d = getDrawable();
        int w = getWidth();
        int h = getHeight();
        if (d == null || w == 0 || h == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            matrixReady = false;
            return;
        }
        // Worked example: a view of 1080x1920, a frame of 250x250 and a drawable of 500x1000 give
        // a frame rect of (415,835)-(665,1085).
        float fw = Math.min(focusWidth, w);
        float fh = Math.min(focusHeight, h);
        focusRect.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The first scale covers the frame: max(0.5, 0.25) = 0.5. The second fits the whole image
        // in the view: min(2.16, 1.92) = 1.92. The larger of the two wins, so the scale is 1.92.
        float scale = Math.max(fw / dw, fh / dh);
        scale = Math.max(scale, Math.min((float) w / dw, (float) h / dh));
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        // The scaled image is centred in the view. With the example it is 960x1920, so it is
        // shifted by (60, 0).
        imageMatrix.postTranslate((w - dw * scale) / 2f, (h - dh * scale) / 2f);
        matrixReady = true;
        fitFocus();
    }

    /**
     * 保证裁剪框内始终是图片：不够大时放大，留白时平移回来
     */
    private void fitFocus() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds into view space so they can be compared with the frame.
        RectF bounds = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        imageMatrix.mapRect(bounds);
        if (bounds.width() < focusRect.width() || bounds.height() < focusRect.height()) {
            // Scales up about the frame centre by the smaller factor that makes both sides at
            // least as large as the frame. The bounds are then mapped again, because the clamping
            // below needs the new edges.
            float s = Math.max(focusRect.width() / bounds.width(), focusRect.height() / bounds.height());
            imageMatrix.postScale(s, s, focusRect.centerX(), focusRect.centerY());
            bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            imageMatrix.mapRect(bounds);
        }
        float dx = 0;
        float dy = 0;
        // Each axis is clamped on its own. If the image's left edge is at 500 and the frame's at
        // 415, dx becomes -85, pulling the image back so no gap shows inside the frame.
        if (bounds.left > focusRect.left) {
            dx = focusRect.left - bounds.left;
        } else if (bounds.right < focusRect.right) {
            dx = focusRect.right - bounds.right;
        }
        if (bounds.top > focusRect.top) {
            dy = focusRect.top - bounds.top;
        } else if (bounds.bottom < focusRect.bottom) {
            dy = focusRect.bottom - bounds.bottom;
        }
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until the matrix exists, touches go to the normal ImageView handling and do not move
        // anything.
        if (!matrixReady) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags are ignored while a pinch is running or more than one finger is down. The
                // last position is still updated, so the image does not jump once dragging
                // resumes.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fitFocus();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, dragging is re-anchored on pointer 0, or on pointer 1 if
                // pointer 0 is the one lifting, so the next move is measured from a finger that is
                // still down.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!matrixReady) {
            return;
        }
        focusPath.reset();
        // The circle's diameter is the frame's shorter side, so a non-square frame shows a circle
        // inside its rectangle.
        if (style == Style.CIRCLE) {
            focusPath.addCircle(focusRect.centerX(), focusRect.centerY(), Math.min(focusRect.width(), focusRect.height()) / 2f, Path.Direction.CCW);
        } else {
            focusPath.addRect(focusRect, Path.Direction.CCW);
        }
        canvas.save();
        // The mask is drawn everywhere except the frame shape. Each branch uses the clipping call
        // offered by its API level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            canvas.clipOutPath(focusPath);
        } else {
            canvas.clipPath(focusPath, android.graphics.Region.Op.DIFFERENCE);
        }
        canvas.drawPaint(maskPaint);
        canvas.restore();
        // The border is drawn after restore(), so the clip no longer applies and the outline falls
        // on the frame edge itself.
        canvas.drawPath(focusPath, borderPaint);
    }

    /**
     * 取裁剪框内的图，缩放到 expectWidth x exceptHeight；圆形且不保存为矩形时框外透明
     */
    public Bitmap getCropBitmap(Bitmap source, int expectWidth, int exceptHeight, boolean isSaveRectangle) {
        if (source == null || !matrixReady) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse matrix maps the frame from view space back into the drawable's pixel space.
        imageMatrix.invert(inverse);
        RectF src = new RectF(focusRect);
        inverse.mapRect(src);
        // 显示的 drawable 可能按采样率缩小过，换算回原图像素
        Drawable d = getDrawable();
        // The ratio comes from widths only. For example, a drawable 500 wide shown from a
        // 2000-wide source gives a ratio of 4, so a frame left of 100 becomes 400 in the source.
        float ratio = (float) source.getWidth() / d.getIntrinsicWidth();
        int left = Math.max(0, Math.round(src.left * ratio));
        int top = Math.max(0, Math.round(src.top * ratio));
        // Width and height are cut down so the area stays inside the source. An area that ends up
        // empty returns null.
        int width = Math.min(source.getWidth() - left, Math.round(src.width() * ratio));
        int height = Math.min(source.getHeight() - top, Math.round(src.height() * ratio));
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        // Scaling happens only when both requested sizes are positive and differ from the crop.
        // Passing 0 keeps the crop at source resolution.
        if (expectWidth > 0 && exceptHeight > 0 && (expectWidth != width || exceptHeight != height)) {
            cropped = Bitmap.createScaledBitmap(cropped, expectWidth, exceptHeight, true);
        }
        if (style == Style.CIRCLE && !isSaveRectangle) {
            int size = Math.min(cropped.getWidth(), cropped.getHeight());
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // The opaque circle is drawn first. SRC_IN then keeps the bitmap's pixels only where
            // the circle is, and the square's corners stay transparent.
            paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(cropped, 0, 0, paint);
            cropped = circle;
        }
        return cropped;
    }
}
