/*
 * Draws a row of white dots with one gray dot that steps along them, as a paging-load indicator.
 * Each onDraw queues a message for 800 ms later. Its handler advances mIndex and requests a
 * redraw, so drawing and the handler drive each other in a loop. Detaching from the window removes
 * queued messages, which ends the loop.
 */
package com.cylavik.im.rtc.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 简易灰色分页加载视图
 */
public class LoadingView extends View{
    private static final float DOT_RADIUS = 15.0f;    //小圆点半径
    public static final int DOT_NUM = 3;              //小圆点个数
    public static final int DOT_SPACE = 20;           //小圆点间隔
    private Paint mWhitePaint;
    private Paint mGrayPaint;
    /**
     * Index of the dot painted gray, kept between 0 and DOT_NUM - 1 by the handler.
     */
    private int mIndex;
    public static final int MESSAGE_ID = 0;           //消息id

    public LoadingView(Context context) {
        super(context);
        init();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mWhitePaint = new Paint();
        mWhitePaint.setColor(Color.WHITE);
        mWhitePaint.setAntiAlias(true);

        mGrayPaint = new Paint();
        mGrayPaint.setColor(Color.GRAY);
        mGrayPaint.setAntiAlias(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so the handler stops requesting redraws after the view leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Wraps around, for example 0, 1, 2, then back to 0 when DOT_NUM is 3.
            mIndex++;
            if (mIndex == DOT_NUM){
                mIndex = 0;
            }
            postInvalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //中心位置
        float centerX = (getMeasuredWidth() - DOT_NUM * DOT_RADIUS * 2) / 2.0f;
        float centerY = (getMeasuredHeight() - DOT_RADIUS * 2) / 2.0f;

        //画白色灰色点
        for (int i = 0; i < DOT_NUM; i++){
            // Dot centers step by DOT_SPACE plus one diameter, which is 50. With a width of 300,
            // centerX is (300 - 90) / 2 = 105, giving dots at 105, 155 and 205.
            canvas.drawCircle(centerX + i * (DOT_SPACE + DOT_RADIUS * 2), centerY, DOT_RADIUS, mWhitePaint);
        }
        // Drawn after the white dots so the gray dot covers the white one at mIndex.
        canvas.drawCircle(centerX + mIndex * (DOT_SPACE + DOT_RADIUS * 2), centerY, DOT_RADIUS, mGrayPaint);

        //起消息让灰色点移动
        mHandler.removeMessages(MESSAGE_ID);
        mHandler.sendEmptyMessageDelayed(MESSAGE_ID, 800);
    }
}
