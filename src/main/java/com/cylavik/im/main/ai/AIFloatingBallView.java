/*
 * A draggable floating ball that shows one of two icons and turns touch gestures into calls on an
 * EventListener. On press it records the ball's start position and the finger's offset, then
 * schedules a long-press task for 300 ms later. Dragging more than 10 px first cancels that task,
 * while moves after a long press are forwarded rather than dragging the ball. On release the ball
 * snaps to the nearer side edge within vertical limits, and the listener gets onClick,
 * onBallAction(0) or onMoveEnd. contentFrameWidth and contentFrameHeight start at 0 and bound
 * every move, so they should be set before the ball is dragged.
 */
package com.cylavik.im.main.ai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;

public class AIFloatingBallView extends LinearLayout {
    private Context mContext;
    private View mView;
    private ImageView mIconImageView;
    float floatingBallDX = 0; // 球与按下点的x偏移
    float floatingBallDY = 0; // 球与按下点的y偏移

    float floatingBallOX = 0; // 按下时球的x坐标
    float floatingBallOY = 0; // 按下时球的y坐标
    /**
     * Nonzero once the drag passes the 10 px threshold; release then reports onMoveEnd instead of
     * a tap.
     */
    float floatingBallMove = 0;// 移动计算
    float floatingBallTapType = 0; // 点击类型默认0单击，1是长按

    // 内容区域坐标界线
    public int contentFrameWidth;
    public int contentFrameHeight;
    /**
     * Used as both width and height when clamping, 78 dp converted to pixels in init.
     */
    public int floatingBallWidth;

    private Handler floatingBallHandler = new Handler();

    private EventListener eventListener;

    public AIFloatingBallView(Context context) {
        super(context);
        init(context);
    }

    public AIFloatingBallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIFloatingBallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AIFloatingBallView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.ai_floating_ball_view, this, false);
        this.addView(mView);

        floatingBallWidth = DensityUtil.dpToPx(78f);
        // 初始化对象
        mIconImageView = mView.findViewById(R.id.ai_floating_icon_img);
    }

    /**
     * Type 1 shows the mic icon; any other value shows the default icon.
     */
    public void changeIcon(int type) {
        if (type == 1) {
            mIconImageView.setImageResource(R.drawable.ai_mic);
        } else {
            mIconImageView.setImageResource(R.drawable.ai_icon);
        }

    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    // 长按回调
    private Runnable longPressRunnable = () -> {
        floatingBallTapType = 1;
        getEventListener().onBallAction(1, null);
    };

    public interface EventListener {
        void onMoveEnd();

        void onClick();

        /**
         * actionType 1 means a long press started, 2 a finger move during a long press, and 0 a
         * release after a long press without dragging.
         */
        void onBallAction(int actionType, MotionEvent event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时球的位置
                floatingBallOX = getX();
                floatingBallOY = getY();

                // 记录按下点的在球内的距离
                floatingBallDX = getX() - event.getRawX();
                floatingBallDY = getY() - event.getRawY();

                floatingBallTapType = 0;
                floatingBallMove = 0;

                // 设置300ms的延时执行，用来判断是长按还是单击移动
                floatingBallHandler.postDelayed(longPressRunnable, 300);

                return true;
            case MotionEvent.ACTION_MOVE:
                if (floatingBallTapType == 1) {
                    getEventListener().onBallAction(2, event);
                } else {
                    // 处理拖动事件
                    float mx = event.getRawX() + floatingBallDX;
                    float my = event.getRawY() + floatingBallDY;

                    // Keeps the whole ball inside the frame: with width 1080 and a 234 px ball, mx
                    // is capped at 846.
                    if (mx < 0) {
                        mx = 0;
                    } else if (mx + floatingBallWidth > contentFrameWidth) {
                        mx = contentFrameWidth - floatingBallWidth;
                    }

                    if (my < 0) {
                        my = 0;
                    } else if (my + floatingBallWidth > contentFrameHeight) {
                        my = contentFrameHeight - floatingBallWidth;
                    }

                    animate().x(mx).y(my).setDuration(0).start();

                    // Movement is the change in x plus y, so 15 px right and 15 px up sums to 0
                    // and does not count as a drag.
                    float tmpOut = Math.abs(floatingBallOX + floatingBallOY - getX() - getY());
                    if (tmpOut > 10) {
                        floatingBallMove = 1;
                        floatingBallHandler.removeCallbacks(longPressRunnable);
                    }
                }

                return true;
            case MotionEvent.ACTION_UP:
                // 移动规则，取拖动后球中心的x坐标和顶部y坐标
                float nowX = getX() + floatingBallWidth / 2f;
                float nowY = getY();

                // The ball's top is kept between 240 dp from the top and 100 dp above the bottom;
                // at 3x density in a 2000 px frame that is 720 to 1700 px.
                float bottomHeight = DensityUtil.dpToPx(240f);
                float topHeight = DensityUtil.dpToPx(100f);
                if (nowY < bottomHeight) {
                    nowY = DensityUtil.dpToPx(240f);
                } else if (nowY > contentFrameHeight - topHeight) {
                    nowY = contentFrameHeight - DensityUtil.dpToPx(100f);
                }

                // Compares the ball's centre with the frame's middle to pick the left or right
                // edge.
                if (nowX < (contentFrameWidth / 2f)) {
                    animate().x(0).y(nowY).setDuration(200).start();
                } else {
                    animate().x(contentFrameWidth - floatingBallWidth).y(nowY).setDuration(200).start();
                }

                // Removing the task here stops a quick tap from firing a long press after release.
                floatingBallHandler.removeCallbacks(longPressRunnable);
                if (floatingBallMove == 0) {
                    if (floatingBallTapType == 0) {
                        getEventListener().onClick();
                    } else {
                        getEventListener().onBallAction(0, event);
                    }
                } else {
                    getEventListener().onMoveEnd();
                }

                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel only drops the pending long press; the ball stays put and no callback is
                // made.
                floatingBallHandler.removeCallbacks(longPressRunnable);
                return false;

        }

        return false;
    }

}
