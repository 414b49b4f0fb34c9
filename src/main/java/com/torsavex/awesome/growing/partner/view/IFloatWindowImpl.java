/*
 * Wraps a floating view in a window that can be shown, hidden, removed and, depending on
 * baseView.moveType, dragged with the finger. The constructor picks the window implementation,
 * sizes and positions it, hands it the view, and registers a FloatLifecycle whose back-to-desktop
 * callback hides the window unless desktopShow is set. A drag moves the window by raw-coordinate
 * deltas. On release, a ValueAnimator may slide the window to a screen edge or return it to its
 * configured offsets. The visible and firstShow flags make show and hide repeatable and put
 * floatView.init off until the first show.
 */
package com.torsavex.awesome.growing.partner.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;

import com.torsavex.awesome.growing.partner.FloatLifecycle;
import com.torsavex.awesome.growing.partner.listener.LifecycleListener;
import com.torsavex.awesome.growing.partner.util.FloatViewUtil;

public class IFloatWindowImpl extends IFloatWindow {
    private FloatWindow.BaseView baseView;
    private FloatView floatView;
    private boolean visible;
    private FloatLifecycle lifecycle;
    /**
     * True until the first show; while true, show calls floatView.init and hide does nothing.
     */
    private boolean firstShow = true;
    /**
     * The running slide or snap animation; onAnimationEnd sets it back to null, so it is non-null
     * only between a release and the end or cancel of that animation.
     */
    private ValueAnimator animator;
    private TimeInterpolator interpolator;
    /**
     * Result of the last release: true when the finger ended more than touchSlop pixels from its
     * down point on either axis; onTouch returns it.
     */
    private boolean moved = false;

    /**
     * Assigned only inside getView, which setupTouchListener calls before any touch can arrive, so
     * it holds the system slop by the first ACTION_UP.
     */
    private int touchSlop;
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;

    IFloatWindowImpl(FloatWindow.BaseView baseView) {
        this.baseView = baseView;

        // 初始化floatView，moveType为0时按系统版本选择实现
        if (baseView.moveType == 0) {
            // For moveType 0 no touch listener is attached, so the window stays where gravity and
            // offsets put it; API 25 (N_MR1) and newer get a FloatPhone, older versions a
            // FloatToast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                floatView = new FloatPhone(baseView.context, baseView.tag,
                        baseView.focusable ? WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            } else {
                floatView = new FloatToast(baseView.context);
            }
        } else {
            // A focusable window gets FLAG_NOT_TOUCH_MODAL so touches outside it reach what lies
            // behind; otherwise FLAG_NOT_FOCUSABLE keeps it from taking key focus.
            floatView = new FloatPhone(baseView.context, baseView.tag,
                    baseView.focusable ? WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            setupTouchListener();
        }

        floatView.setSize(baseView.width, baseView.height);
        floatView.setGravity(baseView.gravity, baseView.xOffset, baseView.yOffset);
        floatView.setView(baseView.view);

        // activity生命周期监听
        lifecycle = new FloatLifecycle(baseView.context, baseView.filterFlag, baseView.filterActivities, new LifecycleListener() {
            @Override
            public void onBackToDesktop() {
                if (!baseView.desktopShow) {
                    hide();
                }
            }
        });
    }

    /**
     * Called on ACTION_DOWN so the finger can catch a window mid-slide; ValueAnimator.cancel also
     * runs onAnimationEnd, which clears the listeners and nulls animator.
     */
    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    private void setupTouchListener() {
        // moveType 1 gets no listener; any value other than 0 and 1 can be dragged, and only 3 and
        // 4 animate on release.
        if (baseView.moveType != 1) {
            getView().setOnTouchListener(new View.OnTouchListener() {
                // lastX/lastY hold the previous raw position, so each move adds only the distance
                // since the last event.
                float lastX, lastY, changeX, changeY;
                int newX;
                int newY;

                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The down point is kept apart from lastX/lastY because the slop test
                            // compares the release with the start, not with the last move.
                            downRawX = event.getRawX();
                            downRawY = event.getRawY();
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            cancelAnimation();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            changeX = event.getRawX() - lastX;
                            changeY = event.getRawY() - lastY;
                            // Example: window x 50, finger moves from raw x 100 to 130, so changeX
                            // is 30 and the window goes to x 80.
                            newX = (int) (floatView.getX() + changeX);
                            newY = (int) (floatView.getY() + changeY);
                            floatView.updateXY(newX, newY);
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            upRawX = event.getRawX();
                            upRawY = event.getRawY();
                            // Either axis past the slop counts as a drag; with slop 24, a release
                            // 10 px right and 30 px down gives moved true.
                            moved = Math.abs(upRawX - downRawX) > touchSlop || Math.abs(upRawY - downRawY) > touchSlop;
                            // 切换隐藏贴边等动画效果
                            switch (baseView.moveType) {
                                case 3:
                                    int finalX, finalY;

                                    // x*2 + width > screenWidth is the view centre past the screen
                                    // centre. With screen 1080, width 100 and x 600, 1300 > 1080,
                                    // so it docks right at 1080 - 100 - slideRightMargin.
                                    if (floatView.getX() * 2 + v.getWidth() > FloatViewUtil.getScreenWidth(baseView.context)) {
                                        finalX = FloatViewUtil.getScreenWidth(baseView.context) - v.getWidth() - baseView.slideRightMargin;
                                    } else {
                                        finalX = baseView.slideLeftMargin;
                                    }

                                    // Y is clamped so the whole view stays on screen; inside the
                                    // bounds it keeps its height.
                                    if (floatView.getY() < 0) {
                                        finalY = 0;
                                    } else if (floatView.getY() + v.getHeight() > FloatViewUtil.getScreenHeight(baseView.context)) {
                                        finalY = FloatViewUtil.getScreenHeight(baseView.context) - v.getHeight();
                                    } else {
                                        finalY = floatView.getY();
                                    }


                                    // The property names are only keys for getAnimatedValue; the
                                    // animator has no target object.
                                    PropertyValuesHolder holderx = PropertyValuesHolder.ofInt("slidex", floatView.getX(), finalX);
                                    PropertyValuesHolder holdery = PropertyValuesHolder.ofInt("slidey", floatView.getY(), finalY);
                                    animator = ValueAnimator.ofPropertyValuesHolder(holderx, holdery);
                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int curX = (int) animation.getAnimatedValue("slidex");
                                            int curY = (int) animation.getAnimatedValue("slidey");
                                            floatView.updateX(curX);
                                            floatView.updateY(curY);
                                        }
                                    });
                                    startAnimation();
                                    break;
                                case 4:
                                    // moveType 4 springs back to the configured xOffset/yOffset
                                    // wherever the window was dropped.
                                    PropertyValuesHolder holder1 = PropertyValuesHolder.ofInt("x", floatView.getX(), baseView.xOffset);
                                    PropertyValuesHolder holder2 = PropertyValuesHolder.ofInt("y", floatView.getY(), baseView.yOffset);
                                    animator = ValueAnimator.ofPropertyValuesHolder(holder1, holder2);
                                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            int curX = (int) animation.getAnimatedValue("x");
                                            int curY = (int) animation.getAnimatedValue("y");
                                            floatView.updateXY(curX, curY);
                                        }
                                    });
                                    startAnimation();
                                    break;
                            }
                            break;
                    }
                    // Returning true consumes the event, so a drag past the slop is not also taken
                    // as a click on the view.
                    return moved;
                }
            });
        }

    }

    /**
     * Expects animator to have just been assigned. A null baseView.interpolator is filled with the
     * cached DecelerateInterpolator, so later animations share it.
     */
    private void startAnimation() {
        // 动画加速器设置
        if (baseView.interpolator == null) {
            if (interpolator == null) {
                interpolator = new DecelerateInterpolator();
            }
            baseView.interpolator = interpolator;
        }
        animator.setInterpolator(baseView.interpolator);

        // 设置动画监听
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing listeners and the field lets cancelAnimation treat the window as idle.
                animator.removeAllUpdateListeners();
                animator.removeAllListeners();
                animator = null;
            }
        });
        // 设置动画时间
        animator.setDuration(baseView.duration);
        // 开始动画
        animator.start();
    }

    @Override
    public void show() {
        if (firstShow) {
            floatView.init();
            firstShow = false;
            visible = true;
        } else if (!visible) {
            getView().setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    @Override
    public void hide() {
        // 首次不调用hide
        if (firstShow || !visible) {
            return;
        }

        // INVISIBLE keeps the view in its window and layout, so show can bring it back without
        // another init.
        getView().setVisibility(View.INVISIBLE);
        visible = false;
    }

    @Override
    public boolean isShowing() {
        return visible;
    }

    @Override
    public View getView() {
        touchSlop = ViewConfiguration.get(baseView.context).getScaledTouchSlop();
        return baseView.view;
    }

    @Override
    void remove() {
        // firstShow stays false, so a later show takes the visibility branch rather than calling
        // init again.
        floatView.dismiss();
        visible = false;
    }
}
