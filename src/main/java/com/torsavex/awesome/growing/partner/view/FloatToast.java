/*
 * Shows a view in a non-focusable toast-type window at the gravity and offsets from setGravity. It
 * overrides none of the base class's update methods, so the window does not move once added. init
 * adds the view at most once until dismiss removes it, after which init may add it again.
 */
package com.torsavex.awesome.growing.partner.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

/**
 * A fixed float window in a toast-type window, which needs no overlay permission on the systems
 * before 7.1 that use it.
 */
class FloatToast extends FloatView {
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams layoutParams;
    private View view;
    private boolean added;

    FloatToast(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the app's own window.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    }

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
        // Without a view there is nothing to add; a second init while added is ignored.
        if (added || view == null) {
            return;
        }
        try {
            // On failure the error is logged and added stays false, so init can be retried.
            windowManager.addView(view, layoutParams);
            added = true;
        } catch (Exception e) {
            Log.e("FloatWindow", "add toast window failed: " + e.getMessage());
        }
    }

    @Override
    void dismiss() {
        // Guarded so a window never added, or already removed, is left alone.
        if (added) {
            windowManager.removeView(view);
            added = false;
        }
    }

    /**
     * The offset last given to setGravity; only setGravity changes it.
     */
    @Override
    int getX() {
        return layoutParams.x;
    }

    @Override
    int getY() {
        return layoutParams.y;
    }
}
