/*
 * A non-cancelable, untitled dialog with a transparent window that shows whatever view
 * getContentView returns; every show overload ends in show(int, String), which calls
 * Dialog.show().
 */
package com.torsavex.galaxy.common.mvvm.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * loading框，子类重写 {@link #getContentView()} 提供内容视图
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected View getContentView() {
        return new View(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature is requested before setContentView because window features cannot
        // be requested once content has been added.
        setContentView(getContentView());
        // Back presses and outside taps do not close it, so the caller must dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showLoading() {
        show(0);
    }

    public void show(String v) {
        show(0, v);
    }

    public void show(int progress) {
        show(progress, "");
    }

    public void show(int progress, String v) {
        show();
    }

}
