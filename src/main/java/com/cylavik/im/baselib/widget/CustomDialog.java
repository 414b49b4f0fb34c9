/*
 * Plain dialog themed with custom_dialog whose whole content is the given view; it appears only
 * when the caller calls show().
 */
package com.cylavik.im.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cylavik.im.baselib.R;

/**
 * 自定义Dialog
 *
 */
public class CustomDialog extends Dialog {
    public CustomDialog(Context context, View view) {

        super(context, R.style.custom_dialog);
        setContentView(view);
    }
}
