package com.cylavik.im.main.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Builds and holds one PopupWindow around a content view: the recording indicator of the chat
 * panel, the web tools panel, the group manager menu. Outside touches dismiss it. With a dim
 * window set, that window is dimmed while the popup shows and restored when it goes away.
 */
public class PopupWindowFactory {

    private static final float DIM_ALPHA = 0.5f;

    private final PopupWindow mPop;
    private Window mDimWindow;

    public PopupWindowFactory(Context context, View view) {
        this(context, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public PopupWindowFactory(Context context, View view, int width, int height) {
        mPop = new PopupWindow(view, width, height);
        mPop.setFocusable(true);
        mPop.setOutsideTouchable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    public void setDimWindow(Window window) {
        this.mDimWindow = window;
    }

    public void setAnimationStyle(int animationStyle) {
        mPop.setAnimationStyle(animationStyle);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPop.isShowing() || parent == null) {
            return;
        }
        mPop.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(DIM_ALPHA);
    }

    public void dismiss() {
        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        if (mDimWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = mDimWindow.getAttributes();
        lp.alpha = alpha;
        mDimWindow.setAttributes(lp);
    }
}
