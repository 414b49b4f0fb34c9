/*
 * A FrameLayout drawing surface that keeps strokes in an off-screen RGB_565 bitmap, allocated on
 * the first layout. In drawing mode, touches feed the current PlainPen. onDraw previews the live
 * stroke over the bitmap, and on lift finishStroke commits a copy shifted by the scroll offset
 * into the bitmap through mCanvas. In type 2 mode the stroke is drawn into the bitmap on every
 * move instead. When isCanDrag is set, vertical drags change dyTotal, which moves the bitmap
 * inside the view within clamped bounds.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altavio.eimapp.utils.img.BitMapUtils;

public class PaintView extends FrameLayout {

    /**
     * Targets mBitmap. ACTION_DOWN re-points it at the start of each stroke, so a bitmap replaced
     * by setForeBitMap is picked up.
     */
    private Canvas mCanvas = null;
    private ToolInterface mCurrentPainter = null;
    private Bitmap mBitmap = null;
    private Bitmap mOrgBitMap = null;
    /**
     * Recorded on the first onSizeChanged and reused by clearAll to recreate a blank bitmap.
     */
    private int mBitmapWidth = 0, mBitmapHeight = 0;

    private int mBackGroundColor = Color.RED;
    private Paint mBitmapPaint = null;

    private int mPenColor = Color.RED;
    private int mPenSize = 5;
    private int mEraserSize = 5;
    // 1: 画笔, 2: 橡皮擦
    int mPaintType = 1;
    private int mCurrentShapeType = 0;

    private ShapesInterface mCurrentShape = null;
    private Paint.Style mStyle = Paint.Style.STROKE;

    /**
     * Set on ACTION_UP so onDraw stops previewing a stroke that is already committed. Reset at the
     * start of every drawing touch event.
     */
    private boolean isTouchUp = false;
    private int mStackedSize = 20;

    public boolean isCanDrag = false;
    private int lastY;
    private int canSeeHeight = -1;

    /**
     * Vertical bitmap offset in view pixels, kept between getHeight() minus the bitmap height and
     * 0. Pen coordinates are shifted by its negation to map onto the bitmap.
     */
    private int dyTotal = 0;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * RGB_565 has no alpha channel, so the bitmap is opaque where it is drawn.
     */
    private void createCanvasBitmap(int w, int h) {
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mCanvas.setBitmap(mBitmap);
    }

    /**
     * mCanvas must exist before onSizeChanged calls createCanvasBitmap.
     */
    private void init() {
        mCanvas = new Canvas();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPaintType = 1;
        mCurrentShapeType = 1;
        mCurrentPainter = new PlainPen(mPenSize, mPenColor, mStyle);

    }

    private void recycleMBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    private void recycleOrgBitmap() {
        if (mOrgBitMap != null && !mOrgBitMap.isRecycled()) {
            mOrgBitMap.recycle();
            mOrgBitMap = null;
        }
    }

    /**
     * Recreates a blank bitmap at the size from the first layout. Before that layout both sizes
     * are 0, and Bitmap.createBitmap rejects that.
     */
    public void clearAll() {
        recycleMBitmap();
        recycleOrgBitmap();

        createCanvasBitmap(mBitmapWidth, mBitmapHeight);
        invalidate();
    }

    public int getBackGroundColor() {
        return mBackGroundColor;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public byte[] getBitmapArry() {
        return BitMapUtils.bitmapToBytes(mBitmap);
    }

    public int getCurrentPainter() {
        return mPaintType;
    }

    public int getPenColor() {
        return mPenColor;
    }


    public int getPenSize() {
        return mPenSize;
    }

    /**
     * Captures the view as it appears on screen, including background and scroll offset, rather
     * than the raw mBitmap. A copy is returned because the cache bitmap is recycled before
     * returning.
     */
    public Bitmap getSnapShoot() {
        setDrawingCacheEnabled(true);
        buildDrawingCache(true);
        Bitmap drawBitmap = getDrawingCache(true);
        Bitmap shootBitmap = BitMapUtils.copyBitmap(drawBitmap);
        if (drawBitmap != null && !drawBitmap.isRecycled()) {
            drawBitmap.recycle();
        }
        setDrawingCacheEnabled(false);
        return shootBitmap;
    }

    public boolean isCanDrag() {
        return isCanDrag;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drag mode draws only the bitmap at its offset, with no background fill and no stroke
        // preview.
        if (isCanDrag()) {
            super.onDraw(canvas);
            canvas.drawBitmap(mBitmap, 0, dyTotal, null);
        } else {
            canvas.drawColor(mBackGroundColor);
            canvas.drawBitmap(mBitmap, 0, dyTotal, mBitmapPaint);
            // Previews the in-progress stroke on the screen canvas only while the finger is down.
            // Type 2 strokes are already in the bitmap.
            if (!isTouchUp && mPaintType != 2) {
                mCurrentPainter.draw(canvas);
            }
            if (canSeeHeight < 0) {
                canSeeHeight = getHeight();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first size change allocates the bitmap. Later resizes, including those caused
        // by setForeBitMap's new layout params, keep the existing one.
        if (!canvasIsCreated) {
            mBitmapWidth = w;
            mBitmapHeight = h;
            createCanvasBitmap(w, h);
            canvasIsCreated = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanDrag) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    lastY = (int) event.getY();
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    //  获取偏移量
                    int dy = (int) event.getY() - lastY;
                    //  将滑动的偏移量累加起来
                    dyTotal += dy;
                    // Example: a 1000 px view and a 1500 px bitmap allow -500 < dyTotal < 0. A
                    // move to -520 clamps to -500, and any value of 0 or above clamps to 0.
                    if (dyTotal < 0
                            && dyTotal > getHeight() - mBitmap.getHeight()) {
                        //  重绘，图片跟随手指位置移动
                        invalidate();
                    } else {
                        if (dyTotal >= 0) {
                            dyTotal = 0;
                        } else {
                            dyTotal = getHeight() - mBitmap.getHeight();
                        }
                    }
                    //  记录当前位置
                    lastY = (int) event.getY();
                }
                break;
            }

            return true;
        }
        float x = event.getX();
        float y = event.getY();
        isTouchUp = false;
        // The cast holds because mCurrentPainter is only ever assigned a PlainPen.
        PenAbstract pen = (PenAbstract) mCurrentPainter;
        // Example: with the bitmap drawn 300 px up (dyTotal = -300), a touch at y = 100 lands on
        // bitmap row 400 in the offset path.
        pen.setOffset(0, -dyTotal);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mCanvas.setBitmap(mBitmap);
                mCurrentPainter.startStroke(x, y);
                invalidate();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                mCurrentPainter.moveStroke(x, y);
                if (mPaintType == 2) {
                    // Draws the whole accumulated path into the bitmap on each move, so type 2
                    // strokes take effect immediately.
                    mCurrentPainter.draw(mCanvas);
                }
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP: {
                mCurrentPainter.endStroke(x, y);
                invalidate();
                // Commits the shifted path into the bitmap. isTouchUp then stops onDraw from
                // previewing the same stroke a second time.
                pen.finishStroke(mCanvas, true);
                isTouchUp = true;
            }
        }

        return true;
    }

    /**
     * Returns to pen mode, a red pen and a white background. Pen size and style are kept.
     */
    public void resetState() {
        setCurrentPainterType(1);
        setPenColor(Color.RED);
        setBackGroundColor(Color.WHITE);
    }

    public void setBackGroundColor(int newBackground) {
        mBackGroundColor = newBackground;
        invalidate();
    }

    public void setCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }

    /**
     * Any value other than 2 selects pen mode 1.
     */
    public void setCurrentPainterType(int toolType) {
        switch (toolType) {
            case 1:
                mPaintType = 1;
                break;
            case 2:
                mPaintType = 2;
                break;
            default:
                mPaintType = 1;
                break;
        }
    }

    /**
     * Values 1 to 6 are kept, and anything else falls back to 1.
     */
    public void setCurrentShapType(int shapeType) {
        switch (shapeType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                mCurrentShapeType = shapeType;
                break;
            default:
                mCurrentShapeType = 1;
        }
    }

    public void setEraserSize(int size) {
        mEraserSize = size;
    }

    /**
     * The argument is recycled at the end, so callers must not draw it afterwards.
     */
    public void setForeBitMap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = bitmap.getHeight();
        params.width = bitmap.getWidth();
        setLayoutParams(params);
        recycleOrgBitmap();
        // getHeight still reports the old height here because the new layout params have not been
        // laid out yet. The taller of that and the bitmap's height is used.
        int height = getHeight();
        int bitmapHeight = bitmap.getHeight();
        height = bitmapHeight > height ? bitmapHeight : height;
        mBitmap = BitMapUtils.resizeBitmap(bitmap, bitmap.getWidth(), height);
        mOrgBitMap = BitMapUtils.copyBitmap(mBitmap);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        invalidate();
    }

    /**
     * A new pen is built, which also starts with fresh paths and a zero offset and picks up the
     * current mStyle.
     */
    public void setPenColor(int color) {
        mPenColor = color;
        mCurrentPainter = new PlainPen(mPenSize, mPenColor, mStyle);
    }


    public void setPenSize(int penSize) {
        mPenSize = penSize;
        mCurrentPainter = new PlainPen(mPenSize, mPenColor, mStyle);
    }

    /**
     * Takes effect only on the next setPenColor or setPenSize, since those build the pen.
     */
    public void setPenStyle(Paint.Style st) {
        mStyle = st;
    }

    /**
     * Set once by onSizeChanged so the drawing bitmap is allocated only on the first layout.
     */
    boolean canvasIsCreated = false;

    /**
     * Unlike setForeBitMap, this copies the argument, leaves it unrecycled and re-points mCanvas
     * at once.
     */
    protected void setTempForeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        recycleMBitmap();
        bitmap = BitMapUtils.copyBitmap(bitmap);
        mBitmap = bitmap;
        if (mBitmap != null && mCanvas != null) {
            mCanvas.setBitmap(mBitmap);
            invalidate();
        }
    }


}
