/*
 * Non-cancellable dialog showing a looping frame animation and an optional message. A message set
 * before the dialog is created is only stored and is applied in onCreate; one set afterwards
 * updates the text view at once.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 新的加载对话框
 */
public class LoadingDialog extends Dialog {

    private String message;
    private TextView tvMessage;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView iv = findViewById(R.id.iv_loading);
        iv.setBackgroundResource(R.drawable.anim_loading);
        // setBackgroundResource inflates the animation drawable, so the background can be cast and
        // started here.
        AnimationDrawable anim = (AnimationDrawable) iv.getBackground();
        anim.setOneShot(false);
        anim.start();
        tvMessage = findViewById(R.id.tv_loading);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        }else{
            tvMessage.setText(message);
        }
    }

    /**
     * An empty message hides the text view, and a non-empty one shows it again.
     */
    public void setMessage(String message) {
        this.message = message;
        if (tvMessage != null) {
            tvMessage.setText(message);
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
            }
        }
    }
}
