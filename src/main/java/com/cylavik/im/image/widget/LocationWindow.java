/*
 * Shows a small non-focusable popup with one line of text near the right edge of the screen, just
 * above a given anchor view. The constructor inflates the layout and fixes the popup size from dp
 * constants. locationNotice toggles the popup: if it is showing it is dismissed, otherwise screen
 * coordinates are worked out from the anchor's position and it is shown with an animation.
 * setContentText can change the text at any time.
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
import android.widget.TextView;

import com.cylavik.im.image.R;
import com.cylavik.im.image.util.PhotoUtils;

public class LocationWindow extends PopupWindow {

    /**
     * All four values are in dp and are converted to pixels with PhotoUtils.dpToPx wherever they
     * are used.
     */
    public static final int VIEW_WIDTH = 160;
    public static final int VIEW_HEIGHT = 40;
    public static final int VIEW_MARGIN_BOTTOM = 16;
    public static final int VIEW_MARGIN_RIGHT = 5;

    private View rootView;
    private TextView mContentTv;

    public LocationWindow(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.location_pop, null, false);
        mContentTv = rootView.findViewById(R.id.title);
        this.setContentView(rootView);
        this.setWidth(PhotoUtils.dpToPx(context, VIEW_WIDTH));
        this.setHeight(PhotoUtils.dpToPx(context, VIEW_HEIGHT));
        this.setFocusable(false);
        // A background is set so that touches outside the popup, allowed on the next line, can
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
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
     * A call while the popup is showing only dismisses it. No popup is shown when the context is
     * null or is an Activity that is finishing.
     */
    public void locationNotice(Context context, View parentView) {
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
        // Right-aligns the popup: with a 1080-pixel-wide screen and dpToPx giving 480 for the
        // width and 15 for the margin, x = 1080 - 480 - 15 = 585.
        int x = getScreenWidth(context) - PhotoUtils.dpToPx(context, VIEW_WIDTH) - PhotoUtils.dpToPx(context, VIEW_MARGIN_RIGHT);
        // Puts the popup's bottom edge VIEW_MARGIN_BOTTOM dp above the anchor's top on screen.
        // Gravity 0 in show means no gravity, so x and y are offsets from the top-left.
        int y = location[1] - PhotoUtils.dpToPx(context, VIEW_MARGIN_BOTTOM) - PhotoUtils.dpToPx(context, VIEW_HEIGHT);

        setAnimationStyle(R.style.showPopupAnimation);
        show(parentView, 0, x, y);
    }

    public void setContentText(String txt) {
        if (mContentTv != null) {
            mContentTv.setText(txt);
        }
    }
}
