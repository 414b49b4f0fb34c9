/*
 * A process-wide singleton that shows one clickable text view in a system overlay window.
 * checkPermission, canShow and attach store the application context, and attach builds and adds
 * the view only once. Text and listener set before the view exists are kept in fields and applied
 * when attach builds it. dismissFloatWindow and restoreFloatWindow only toggle visibility, close
 * removes the window so a later attach builds a new one, and release also forgets the text and
 * listener.
 */
package com.cylavik.im.rtc.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.util.CommUtil;
import com.tencent.mars.xlog.Log;

/**
 * 通话悬浮窗：通话界面收起后在屏幕上显示通话状态，点击回到通话界面
 */
public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";

    /**
     * Holds the application context rather than an Activity, so the singleton keeps no screen
     * alive; canShow falls back to RtcManager's context while this is null.
     */
    private Context context;
    private WindowManager windowManager;
    private TextView floatView;
    private View.OnClickListener clickListener;
    /**
     * String resource for the label; 0 means none has been set, and setText(0) leaves any text
     * already shown.
     */
    private int textResId;

    private static class Holder {
        private static final FloatWindowManager instance = new FloatWindowManager();
    }

    public static FloatWindowManager getInstance() {
        return Holder.instance;
    }

    private FloatWindowManager() {
    }

    /**
     * Besides answering the permission check, a non-null context is remembered for canShow and
     * later calls.
     */
    public boolean checkPermission(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        return CommUtil.hasFloatPermission(context);
    }

    public void applyPermission(Activity activity) {
        CommUtil.requestFloatPermission(activity);
    }

    /**
     * 有悬浮窗权限才能显示
     */
    public boolean canShow() {
        Context ctx = context != null ? context : RtcManager.getInstance().getContext();
        return checkPermission(ctx);
    }

    public void attach(Context context) {
        if (context == null) {
            return;
        }
        this.context = context.getApplicationContext();
        // Only one view per manager: a second attach just updates the stored context.
        if (floatView != null) {
            return;
        }
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        floatView = new TextView(this.context);
        floatView.setTextColor(Color.WHITE);
        floatView.setBackgroundColor(0xCC2B2B2B);
        // Padding is 12dp in pixels, e.g. density 2.0 gives 24 px; the window then sits 8 times
        // that, 192 px, below the top edge on the end side.
        int padding = (int) (12 * this.context.getResources().getDisplayMetrics().density);
        floatView.setPadding(padding, padding, padding, padding);
        if (textResId != 0) {
            floatView.setText(textResId);
        }
        floatView.setOnClickListener(clickListener);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Android O and later take TYPE_APPLICATION_OVERLAY for app overlays; older versions use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable, so keys and input focus stay with the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.END | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.y = padding * 8;
        try {
            windowManager.addView(floatView, params);
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "attach");
            // A failed add, e.g. without overlay permission, leaves floatView null so the next
            // attach tries again.
            floatView = null;
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (floatView != null) {
            floatView.setOnClickListener(listener);
        }
    }

    public void setText(int resId) {
        textResId = resId;
        if (floatView != null && resId != 0) {
            floatView.setText(resId);
        }
    }

    /**
     * 暂时隐藏(回到通话界面时)
     */
    public void dismissFloatWindow() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    /**
     * 重新显示(离开通话界面时)
     */
    public void restoreFloatWindow() {
        if (floatView != null) {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    public void close() {
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeView(floatView);
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "close");
            }
        }
        floatView = null;
    }

    public void closeFloatWindow() {
        close();
    }

    /**
     * 通话结束：移除窗口并清除点击和文字
     */
    public void release() {
        close();
        clickListener = null;
        textResId = 0;
    }
}
