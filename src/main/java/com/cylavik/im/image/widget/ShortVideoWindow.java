/*
 * Shows a fixed, non-focusable popup from the short_video_pop layout near the right edge of the
 * screen, just above an anchor view. The constructor sets its size from dp constants.
 * shortVideoNotice toggles the popup: a call while it is showing hides it. Otherwise it works out
 * coordinates from the anchor's screen position and shows the popup.
 */
package com.cylavik.im.image.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.cylavik.im.image.R;
import com.cylavik.im.image.util.PhotoUtils;

public class ShortVideoWindow extends PopupWindow {

    /**
     * Values are in dp and are converted with PhotoUtils.dpToPx where they are used.
     */
    public static final int VIEW_WIDTH = 160;
    public static final int VIEW_HEIGHT = 60;
    public static final int VIEW_MARGIN_BOTTOM = 2;
    public static final int VIEW_MARGIN_RIGHT = 5;

    private View rootView;

    public ShortVideoWindow(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.short_video_pop, null, false);
        this.setContentView(rootView);
        this.setWidth(PhotoUtils.dpToPx(context, VIEW_WIDTH));
        this.setHeight(PhotoUtils.dpToPx(context, VIEW_HEIGHT));
        this.setFocusable(false);
        // A background is set so that touches outside the popup, allowed on the next line, can
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void show(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * No popup is shown when the context is null or is an Activity that is finishing.
     */
    public void shortVideoNotice(Context context, View parentView) {
        if (isShowing()) {
            dismiss();
            return;
        }

        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // With a 1080-pixel-wide screen and dpToPx giving 480 and 15, x = 1080 - 480 - 15 = 585,
        // so the popup's right edge sits 15 pixels from the screen edge.
        int x = getScreenWidth(context) - PhotoUtils.dpToPx(context, VIEW_WIDTH) - PhotoUtils.dpToPx(context, VIEW_MARGIN_RIGHT);
        // The popup's bottom lands VIEW_MARGIN_BOTTOM dp above the anchor's top. Gravity 0 in show
        // makes both values offsets from the top-left.
        int y = location[1] - PhotoUtils.dpToPx(context, VIEW_MARGIN_BOTTOM) - PhotoUtils.dpToPx(context, VIEW_HEIGHT);
        show(parentView, 0, x, y);
    }
}
