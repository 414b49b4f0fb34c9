/*
 * Creates a loading dialog that cannot be dismissed by an outside touch, and shows it unless the
 * activity is finishing. The dialog is returned either way, so the caller owns dismissing it and
 * cannot assume it is showing.
 */
package com.cylavik.im.login.view;

import android.app.Activity;
import android.app.ProgressDialog;

import com.cylavik.im.login.R;

/**
 * 登录中的等待框
 */
public class ProgressDialogHelper {

    public static ProgressDialog showProgressDialog(Activity activity, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.login_loading));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
