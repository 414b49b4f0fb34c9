/*
 * A modal loading dialog with an animated spinner image and a message line, built from a fixed
 * style and layout. Static show helpers create, fill and show it in one call, and fall back to a
 * string resource when the message is null or empty. The overridden show acts only when the
 * context is an Activity that is not finishing or destroyed and the dialog is not already showing.
 * The overridden dismiss acts only when that Activity's dialog window is still attached and
 * showing, and the static dismiss accepts null. The spinner animation starts on window focus
 * changes.
 */
package com.torsavex.beetle.mp.cbl.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * Spinner dialog with a message, shown only while its context is a live Activity.
 */
public class ProgressDialog extends Dialog {

    private Context mContext;

    public ProgressDialog(Context context) {
        super(context, R.style.progress_spinner);
        this.mContext = context;
        // The content view is set in the constructor so that the static show can look up the
        // message view right after construction.
        this.setContentView(R.layout.mp_scan_layout_progress_spinner);
    }

    public static void dismiss(@Nullable ProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static ProgressDialog show(Context context, CharSequence message) {
        // Defaults to cancelable with no cancel listener.
        return show(context, message, true);
    }

    public static ProgressDialog show(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, cancelable, null);
    }

    public static ProgressDialog show(Context context, CharSequence message,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        TextView content = dialog.findViewById(R.id.tv_progress_message);
        // A null or empty message shows the default loading string.
        CharSequence temp = TextUtils.isEmpty(message) ? context.getString(R.string.scan_loading) : message;
        content.setText(temp);
        // Touches outside never cancel, even when cancelable is true; cancelable then governs only
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // Goes through the overridden show, so with a context that is not an Activity the dialog
        // is returned but never appears.
        dialog.show();
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, both gain and loss; the spinner background must be an
        // AnimationDrawable or the cast throws.
        ImageView imageView = findViewById(R.id.iv_progress_spinner);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    /**
     * 设置dialog的文本内容
     */
    public void setMessage(CharSequence message) {
        CharSequence temp = TextUtils.isEmpty(message) ? mContext.getString(R.string.scan_loading) : message;
        // Forces the message view visible in case a layout or caller hid it.
        findViewById(R.id.tv_progress_message).setVisibility(View.VISIBLE);
        TextView textView = findViewById(R.id.tv_progress_message);
        textView.setText(temp);
        textView.invalidate();
    }

    @Override
    public void show() {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // Repeated calls while already showing do nothing.
                if (!isShowing()) {
                    super.show();
                }
            }
        }
    }

    /**
     * Dismisses a showing dialog whose window is still added, also while its Activity finishes
     * (after finish() or in onDestroy), so the window does not leak with the Activity.
     */
    @Override
    public void dismiss() {
        if (mContext != null && mContext instanceof Activity) {
            // The window keeps its parent until the destroyed Activity's windows are removed.
            if (getWindow().getDecorView().getParent() != null) {
                if (isShowing()) {
                    // A second dismiss on a hidden dialog is skipped here.
                    super.dismiss();
                }
            }
        }
    }
}
