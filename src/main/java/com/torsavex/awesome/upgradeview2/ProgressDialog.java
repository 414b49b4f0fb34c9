/*
 * Modal loading spinner with a message line, using the progress_spinner style and a layout whose
 * spinner image background is frame-animated. show() and dismiss() act only when the context is an
 * Activity that is neither finishing nor destroyed, and they skip calls that would not change the
 * showing state. The static helpers create, configure and show a dialog in one call.
 */
package com.torsavex.awesome.upgradeview2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 进度加载UI
 */
final class ProgressDialog extends Dialog {
    private Context mContext;

    public ProgressDialog(Context context) {
        super(context, R.style.progress_spinner);
        mContext = context;
        setContentView(R.layout.com_upgradeview2_progress_view);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Starts the spinner each time window focus changes. The image background must be an
        // AnimationDrawable or the cast throws.
        ImageView imageView = findViewById(R.id.iv_progress_spinner);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
    }

    /**
     * 设置消息文字
     */
    public void setMessage(CharSequence message) {
        // A null or empty message falls back to the loading string resource.
        if (TextUtils.isEmpty(message)) {
            message = mContext.getString(R.string.loading);
        }
        findViewById(R.id.tv_progress_message).setVisibility(View.VISIBLE);
        TextView txt = findViewById(R.id.tv_progress_message);
        txt.setText(message);
        txt.invalidate();
    }

    @Override
    public void dismiss() {
        // With a context that is not an Activity, neither dismiss nor show does anything.
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (isShowing()) {
                    super.dismiss();
                }
            }
        }
    }

    @Override
    public void show() {
        if (mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (!isShowing()) {
                    super.show();
                }
            }
        }
    }

    /**
     * 静默取消loding动画
     */
    public static void dismiss(ProgressDialog dialog) {
        // Null-tolerant wrapper, so callers can dismiss without checking first.
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * 加载动画
     */
    public static ProgressDialog show(Context context, CharSequence message) {
        return show(context, message, true);
    }

    public static ProgressDialog show(Context context, CharSequence message,
                                      boolean cancelable) {
        return show(context, message, cancelable, null);
    }

    /**
     * Outside taps never cancel the dialog. cancelable only decides whether the back key does, and
     * cancelListener may be null. The dialog is already shown when it is returned.
     */
    public static ProgressDialog show(Context context, CharSequence message,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.loading);
        }
        ((TextView) dialog.findViewById(R.id.tv_progress_message)).setText(message);
        dialog.setCanceledOnTouchOutside(false);
        // 是否可以按返回键取消
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
