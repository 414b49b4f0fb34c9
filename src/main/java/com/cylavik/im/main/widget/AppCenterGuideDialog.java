/*
 * Shows the app center guide as a full-screen translucent dialog built in code, with a dimmed
 * frame holding the guide picture across the top. However the dialog closes, the guide flag in
 * BusinessCacheUtils is cleared.
 */
package com.cylavik.im.main.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;

/**
 * The one-time guide over the app center: a dimmed full-screen layer with the guide picture.
 * A tap anywhere closes it, and once closed it is marked as seen so it is not shown again.
 */
public class AppCenterGuideDialog {
    private final Activity activity;
    private Dialog dialog;

    public AppCenterGuideDialog(Activity activity) {
        this.activity = activity;
    }

    public void showDialog() {
        // A finishing or destroyed activity cannot host the window, so nothing is shown and the
        // flag is left as it is.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        FrameLayout root = new FrameLayout(activity);
        // #99000000 is black at alpha 0x99, about 60 percent.
        root.setBackgroundColor(Color.parseColor("#99000000"));
        ImageView guide = new ImageView(activity);
        guide.setImageResource(R.drawable.app_center_guide);
        guide.setAdjustViewBounds(true);
        // The width matches the parent, and adjustViewBounds keeps the picture's aspect ratio, so
        // its height follows the screen width.
        root.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the frame's dim as the only cover over the
            // screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The listener is on the frame; the picture has none, so a tap on the picture also reaches
        // the frame.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clearing the flag in onDismiss rather than in the click also covers closing by
                // the back key.
                BusinessCacheUtils.getInstance().setShowAppCenterGuide(false);
            }
        });
        dialog.show();
    }
}
