/*
 * Draws a translucent overlay across the whole frame, with a transparent rectangle cut out over a
 * reference ImageView and an optional centred subtitle. XML attributes are read once in the
 * constructor. setReferView and setSubtitle store their value and invalidate. onDraw then fills an
 * offscreen layer, clears the hole, records its bounds in holeParams and draws the text.
 */
package com.cylavik.im.camera.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.cylavik.im.camera.R;

public class BackGroundWithHole extends FrameLayout {
    private Context mContext;
    private int mBackgroundColor;
    /**
     * Hole bounds from the last draw, as left, top, right, bottom. They stay all zeros until a
     * draw runs with a reference view set.
     */
    private float[]holeParams = new float[4];
    private Paint mEraser;
    private Bitmap mEraserBitmap;
    private int shapeType;
    private ImageView referView; // 需要空余出来的新的控件
    private int position; // 相对位置
    private int radian; // 矩形圆角弧度
    private int width;  // 挖空的宽度
    private int height;
    private int bias;
    private String subtitle;
    private int fontSize;
    private int fontColor;

    public BackGroundWithHole(@Nullable Context context) {
        this(context, null);
    }

    /**
     * With null attrs, as from the one-argument constructor, every attribute takes the default
     * given below.
     */
    public BackGroundWithHole(@Nullable Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BackGroundWithHole);
        mBackgroundColor = ta.getColor(R.styleable.BackGroundWithHole_background_color, Color.WHITE);
        shapeType = ta.getInt(R.styleable.BackGroundWithHole_shape, 1);
        position = ta.getInt(R.styleable.BackGroundWithHole_position, 1);
        radian = ta.getInt(R.styleable.BackGroundWithHole_radian, 10);
        width = ta.getDimensionPixelSize(R.styleable.BackGroundWithHole_width, 0);
        height = ta.getDimensionPixelSize(R.styleable.BackGroundWithHole_height, 0);
        bias = ta.getDimensionPixelSize(R.styleable.BackGroundWithHole_bias, 0);
        fontSize = ta.getDimensionPixelSize(R.styleable.BackGroundWithHole_subtitle_size, 0);
        fontColor = ta.getColor(R.styleable.BackGroundWithHole_subtitle_color, Color.WHITE);
        init(null, 0);
        ta.recycle();
    }

    private void init(AttributeSet attrs, int defStyle) {
        setWillNotDraw(false);
        // Background Color
        mBackgroundColor = mBackgroundColor == Color.WHITE ? Color.parseColor("#7F000000") : mBackgroundColor;
        // Bitmap.createBitmap rejects zero sizes, so an unset width or height becomes 1 pixel.
        mEraserBitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
    }

    public float[] getHoleParams() {
        return holeParams;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into a separate layer lets the CLEAR paint punch through only this view's fill.
        // restoreToCount then composites the layer, hole included, over whatever lies beneath.
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        mEraserBitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawColor(mBackgroundColor);
        mEraser = new Paint();
        mEraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mEraser.setFlags(Paint.ANTI_ALIAS_FLAG);
        mEraser.setColor(Color.TRANSPARENT + 0x00FFFFFF);
        if(referView != null) {
            // Only the bottom padding is taken off the height. The hole is centred horizontally in
            // this view rather than aligned to the reference view's left edge.
            int referWidth = referView.getWidth() - referView.getPaddingLeft() - referView.getPaddingRight();
            int referHeight = referView.getHeight() - referView.getPaddingBottom();
            RectF rectF = new RectF();
            // Integer division: with this view 400 wide and referWidth 280, left is 60 and right
            // is 340.
            rectF.left = (this.getWidth() - referWidth)/2;
            rectF.right = this.getWidth() - rectF.left;
            rectF.top = referView.getTop();
            rectF.bottom = referView.getTop() + referHeight;
            canvas.drawRoundRect(rectF, 0, 0, mEraser);
            holeParams[0] = rectF.left;
            holeParams[1] = rectF.top;
            holeParams[2] = rectF.right;
            holeParams[3] = rectF.bottom;
        }
        if (!TextUtils.isEmpty(subtitle)) {
            Paint subtitlePaint = new Paint();
            subtitlePaint.setTextSize(fontSize);
            subtitlePaint.setStyle(Paint.Style.FILL);
            subtitlePaint.setAntiAlias(true);
            subtitlePaint.setColor(fontColor);
            subtitlePaint.setTextAlign(Paint.Align.CENTER);
            // The baseline y uses integer division. With getBottom 1000, getHeight 1000, height
            // 270 and bias 0, it is 1000 - 500 + 135 - 0 + 30 = 665.
            canvas.drawText(subtitle, this.getWidth()/2, this.getBottom()-this.getHeight()/2+height/2- bias+height/9, subtitlePaint);
        }
        canvas.restoreToCount(layerId);
    }

    public void setReferView(ImageView referView) {
        this.referView = referView;
        invalidate();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        invalidate();
    }
}
