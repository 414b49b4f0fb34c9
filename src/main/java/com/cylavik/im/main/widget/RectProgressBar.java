/*
 * Draws a square progress indicator with rounded corners in the progress colour, clearing a
 * pie-shaped wedge from the top clockwise as progress grows. onMeasure sizes the square from the
 * content width and computes the centre and the radius of the circle around the square. onDraw
 * paints the square into an offscreen layer, then clears the wedge and, when status is 0, two
 * pause bars, so those areas become transparent. setProgress either redraws at once or animates
 * mValue from the old value to the new one, with duration proportional to the distance.
 */
package com.cylavik.im.main.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 方形进度条，按进度以扇形清除方块
 */
public class RectProgressBar extends View {

    private Paint mBackgroundPaint = new Paint();
    private Paint mPaint = new Paint();
    private Context mContext;
    private int mBackgroundColor;
    private int mProgressColor;
    /**
     * Stroke width and mRectLength are kept but are not read by the drawing code.
     */
    private int mStrokeWidth = 30;
    private int mRectLength;
    private RectF mArcOval = new RectF();
    private int mWidth;
    private int mHeight;
    private int mCircleRadius;
    private Point mCenterPoint;

    private int mMaxValue = 100;

    // 当前值
    private int mValue = 0;
    private ValueAnimator mAnimator;
    private static final int TOTAL_DURATION = 1000;
    private boolean mIsAnimation = false;
    /**
     * When status is 0 a pause symbol is cut out of the square; any other value leaves the square
     * without it.
     */
    private int status = 0; //为0时绘制暂停图标

    public RectProgressBar(Context context) {
        super(context);
        init(context);
    }

    public RectProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RectProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /***
     * 计算时长
     *
     * @param start
     * @param end
     * @return
     */
    private int calculateDuration(int start, int end) {
        // Scales the full 1000 ms by the share of the range covered; for example 20 to 70 with max
        // 100 gives |50 * 1000 / 100| = 500 ms.
        return Math.abs((end - start) * TOTAL_DURATION / mMaxValue);
    }

    private void configPaint() {
        mBackgroundPaint.setColor(mBackgroundColor);
        mPaint.setColor(mProgressColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);
        // 清除模式，绘制处变为透明
        mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * The radius is half the square's diagonal, so the circle fully covers the square and the
     * wedge reaches its corners. For width 100: radius sqrt(5000) = 70 after truncation, and
     * mRectLength is sqrt(9800) = 98.
     */
    private void configShape() {
        mCircleRadius = (int) Math.sqrt(mWidth * mWidth / 2);
        mCenterPoint = new Point(mWidth / 2, mHeight / 2);
        mRectLength = (int) Math.sqrt(2 * mCircleRadius * mCircleRadius);
    }

    /**
     * Converts dp to pixels with rounding; for density 3, 5 dp gives 15.5 and truncates to 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void drawCircle(Canvas canvas) {
        // The clear modes need their own layer: cleared pixels become transparent within the
        // layer, which is then composited over what lies beneath instead of erasing it.
        int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        RectF rectF = new RectF();
        // All four edges use half the width, so the square's side is the content width even when
        // the height differs.
        rectF.left = mCenterPoint.x - mWidth / 2;
        rectF.right = mCenterPoint.x + mWidth / 2;
        rectF.top = mCenterPoint.y - mWidth / 2;
        rectF.bottom = mCenterPoint.y + mWidth / 2;
        if (null != mContext) {
            canvas.drawRoundRect(rectF, dip2px(mContext, 5), dip2px(mContext, 5), mPaint);
        }

        //挖圆
        mArcOval.left = mCenterPoint.x - mCircleRadius;
        mArcOval.right = mCenterPoint.x + mCircleRadius;
        mArcOval.top = mCenterPoint.y - mCircleRadius;
        mArcOval.bottom = mCenterPoint.y + mCircleRadius;

        //裁剪方块画布
        Path path = new Path();
        path.addRect(rectF, Path.Direction.CW);
        // Clipping to the square keeps the wedge, whose circle is larger than the square, from
        // spilling outside it.
        canvas.clipPath(path);
        // Starts at 270 degrees, which is 12 o'clock, and sweeps clockwise; value 25 of 100 clears
        // 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(mArcOval, 270, 360 * mValue / mMaxValue, true, mBackgroundPaint);

        if (status == 0) {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setColor(Color.parseColor("#00ffffff"));
            RectF mDrawRect = new RectF();

            int mPauseRectWidth = dip2px(mContext, 4);
            int mPauseRectHeight = dip2px(mContext, 13);
            int mPauseRectKuoW = dip2px(mContext, 2);
            // Half the bar height; 13 dp at density 3 is 39 px, giving 19 px above and below the
            // centre.
            int mPauseRectKuoH = mPauseRectHeight / 2;

            // Left bar: 4 dp wide, ending 2 dp left of the centre, so the two bars sit 4 dp apart.
            mDrawRect.left = mCenterPoint.x - mPauseRectWidth - mPauseRectKuoW;
            mDrawRect.right = mCenterPoint.x - mPauseRectKuoW;
            mDrawRect.top = mCenterPoint.y - mPauseRectKuoH;
            mDrawRect.bottom = mCenterPoint.y + mPauseRectKuoH;
            canvas.drawRect(mDrawRect, paint);

            mDrawRect.left = mCenterPoint.x + mPauseRectKuoW;
            mDrawRect.right = mCenterPoint.x + mPauseRectWidth + mPauseRectKuoW;
            mDrawRect.top = mCenterPoint.y - mPauseRectKuoH;
            mDrawRect.bottom = mCenterPoint.y + mPauseRectKuoH;
            canvas.drawRect(mDrawRect, paint);
        }

        // Composites the layer, with the wedge and pause bars now transparent, back onto the
        // canvas.
        canvas.restoreToCount(layerId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画一圆形源，先画一个形状再画个图像做图像混合
        drawCircle(canvas);
    }

    private void init(Context mContext) {
        mBackgroundColor = Color.parseColor("#00ffffff");
        mProgressColor = Color.parseColor("#FF333B41");
        this.mContext = mContext;
        configPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Padding is subtracted here and the reduced size is then reported as the measured size,
        // and configShape works from these content sizes.
        mWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        configShape();
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * 设置进度的动画
     *
     * @param startValue
     * @param endValue
     */
    private void startAnimation(int startValue, int endValue) {
        // Every animation frame overwrites mValue and redraws, so the wedge grows or shrinks
        // smoothly from startValue to endValue.
        mAnimator = ValueAnimator.ofInt(startValue, endValue);
        mAnimator.setDuration(calculateDuration(startValue, endValue));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mValue = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // This flag lets setProgress know an animation is running, so it cancels it before
                // starting another.
                mIsAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mIsAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAnimator.start();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Values outside 0 to mMaxValue are ignored. A running animation is cancelled first so two
     * animators do not write mValue at once; the animated path then starts from the value before
     * this call.
     */
    public void setProgress(int value, boolean animation) {
        if (value > mMaxValue || value < 0) {
            return;
        }
        if (mIsAnimation) {
            mIsAnimation = false;
            mAnimator.cancel();
        }
        int oldValue = mValue;
        mValue = value;

        if (animation) {
            startAnimation(oldValue, value);
        } else {
            invalidate();
        }
    }

    /**
     * Defaults to animating the change.
     */
    public void setProgress(int value) {
        setProgress(value, true);
    }
}
