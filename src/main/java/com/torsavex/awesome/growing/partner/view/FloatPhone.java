/*
 * Holds a view and the layout params of an overlay window. The setters only change the params
 * until init adds the view to the window manager, and position updates after that move the live
 * window. init is skipped while the window is already added, without a view, or without overlay
 * permission, so it can be called again once permission is granted; dismiss removes the view and
 * lets init add it again.
 */
package com.torsavex.awesome.growing.partner.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.torsavex.awesome.growing.partner.util.PermissionUtil;

/**
 * A float window in its own overlay window of the window manager. It is added only once the
 * overlay permission is granted.
 */
class FloatPhone extends FloatView {
    private final Context context;
    private final String tag;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private View view;
    private boolean added;

    FloatPhone(Context context, String tag, int flags) {
        this.context = context;
        this.tag = tag;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        // From Android O on, apps can show system windows only with the application-overlay type;
        // earlier releases use the phone type.
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The caller's flags are used unchanged; nothing is added to them here.
        layoutParams.flags = flags;
        // Zero means the window appears and moves without a system animation.
        layoutParams.windowAnimations = 0;
    }

    /**
     * Only the params change; a window already added keeps its old size until the next position
     * update passes the params to updateViewLayout.
     */
    @Override
    void setSize(int width, int height) {
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @Override
    void setView(View view) {
        this.view = view;
    }

    @Override
    void setGravity(int gravity, int xOffset, int yOffset) {
        layoutParams.gravity = gravity;
        layoutParams.x = xOffset;
        layoutParams.y = yOffset;
    }

    @Override
    void init() {
        if (added || view == null) {
            return;
        }
        // A failed check leaves added false, so a later init tries again.
        if (!PermissionUtil.hasOverlayPermission(context)) {
            Log.w("FloatWindow", "no overlay permission, float window " + tag + " not shown");
            return;
        }
        try {
            // addView can throw, e.g. when the window type is refused; the error is logged and
            // added stays false.
            windowManager.addView(view, layoutParams);
            added = true;
        } catch (Exception e) {
            Log.e("FloatWindow", "add float window " + tag + " failed: " + e.getMessage());
        }
    }

    @Override
    void dismiss() {
        // Removing a window that was never added, or removing it twice, does nothing.
        if (added) {
            windowManager.removeView(view);
            added = false;
        }
    }

    @Override
    void updateXY(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        update();
    }

    @Override
    void updateX(int x) {
        layoutParams.x = x;
        update();
    }

    @Override
    void updateY(int y) {
        layoutParams.y = y;
        update();
    }

    @Override
    int getX() {
        return layoutParams.x;
    }

    @Override
    int getY() {
        return layoutParams.y;
    }

    /**
     * Before init, position changes stay in the params and addView applies them.
     */
    private void update() {
        if (added) {
            windowManager.updateViewLayout(view, layoutParams);
        }
    }
}
