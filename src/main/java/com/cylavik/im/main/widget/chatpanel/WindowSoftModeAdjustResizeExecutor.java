/*
 * Keeps an activity's root content view as tall as the window area the soft keyboard leaves
 * visible, and reports the keyboard height. The constructor takes the first child of
 * android.R.id.content and hooks resizeContent to its global layout passes. Each pass measures the
 * visible frame and, only on a change, sets the root's height, calls the listener and requests
 * layout. removeListener unhooks the listener and drops the callback.
 */
package com.cylavik.im.main.widget.chatpanel;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;

/**
 * 软键盘弹出或收起时，按可见区域高度重设app根布局高度并刷新布局
 */

public class WindowSoftModeAdjustResizeExecutor {
    /**
     * Starts at 0, so the first layout pass always resizes and reports.
     */
    private int lastVisibleHeight;
    private View contentView;
    private IGlobalLayoutListener layoutListener;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * 参照app根布局
     */
    private FrameLayout.LayoutParams contentLayoutParams;

    public WindowSoftModeAdjustResizeExecutor(Activity activity, IGlobalLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
        //获取AndroidContent（内容显示范围）
        FrameLayout content = activity.findViewById(android.R.id.content);
        //获取根布局
        contentView = content.getChildAt(0);
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static WindowSoftModeAdjustResizeExecutor create(Activity activity, IGlobalLayoutListener layoutListener) {
        return new WindowSoftModeAdjustResizeExecutor(activity, layoutListener);
    }

    /**
     * 获取根布局显示高度
     */
    private int getVisibleHeight() {
        Rect r = new Rect();
        //计算可视大小
        contentView.getWindowVisibleDisplayFrame(r);
        //状态栏透明时可见区域从屏幕顶部算起
        if (SystemBarStyleCompat.isStatusBarTranslucent()) {
            // Example: a visible frame with top 60 and bottom 1400 gives 1400 under a translucent
            // status bar and 1340 otherwise.
            return r.bottom;
        } else {
            return r.bottom - r.top;
        }
    }

    private void resizeContent() {

       int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            //整个布局高度
            int rootViewHeight = contentView.getRootView().getHeight();
            // Example: a root of 2340 and a visible height of 1400 give keyboardHeight 940 and a
            // content height of 1400, the visible height; with no keyboard shown, the value is the
            // root height outside the visible frame, which need not be 0.
            int keyboardHeight = rootViewHeight - visibleHeight;
            contentLayoutParams.height = rootViewHeight - keyboardHeight;
            if (layoutListener != null) {
                layoutListener.onKeyboardHeightChanged(keyboardHeight);
            }
            //刷新app根布局
            contentView.requestLayout();
            // Stored after requestLayout, so the layout pass it triggers finds no change and stops
            // instead of resizing again.
            lastVisibleHeight = visibleHeight;
        }
    }

    public void removeListener() {
        if (contentView != null && globalLayoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        layoutListener = null;
    }

    /**
     * app根布局layout的变化监听器
     */
    public interface IGlobalLayoutListener {
        /**
         * 通知监听者键盘高度改变
         *
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardHeightChanged(int keyboardHeight);
    }

}
