/*
 * Builds dialogs with CustomDialog.Builder and shows them immediately. Every variant sets a title,
 * message and button captions, makes a touch outside the dialog cancel it, and calls show before
 * returning. The variants differ in which buttons and listeners they pass. showDialogIfAlive also
 * does nothing when the activity is null, finishing or destroyed.
 */
package com.cylavik.im.main.newVersion.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.view.dialog.CustomDialog;

/**
 * 构建Dialog的工具类
 */
public class DialogUtils {

    public static Dialog createDialog(Context context, String message, String title, String okBtnName,
                                       String cancelBtnName, DialogInterface.OnClickListener okClickListener) {

        // Passes a null cancel listener, so the negative button has no callback of its own.
        return createDialogWithButtons(context, message, title, okBtnName, cancelBtnName,
                okClickListener, null);
    }

    /**
     * The dialog is already showing when it is returned. Callers keep the reference only to
     * dismiss it later.
     */
    public static Dialog createDialogWithButtons(Context context, String message, String title, String okBtnName,
                                                  String cancelBtnName, DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(okBtnName, okClickListener);

        builder.setNegativeButton(cancelBtnName, cancelClickListener);
        final Dialog dialog = builder.createDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * 显示提示消息框
     */
    public static void showTip(Context context, String message) {
        // The negative caption and both listeners are null. The only caption given is "ok", for
        // the positive button.
        createDialog(context, message, context.getString(R.string.tip), context.getString(R.string.ok), null, null);
    }

    /**
     * 显示消息框
     */
    public static void showMessage(Context context, String message) {
        showConfirm(context, message, context.getString(R.string.tip), context.getString(R.string.ok), null);
    }

    /**
     * 确认对话框
     */
    public static void showConfirm(final Context context, String message, String title, String closeCaption, DialogInterface.OnClickListener closeCallback){
        // Puts the close caption and callback on the negative button, passes null to the positive
        // button, and turns on message parsing for the text.
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.enableMessageParsing();
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(closeCaption, closeCallback);
        final Dialog dialog = builder.createDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public static void showDialogIfAlive(Activity activity, String message, String title, String okBtnName, String cancelBtnName,
                                         DialogInterface.OnClickListener okClickListener, DialogInterface.OnClickListener cancelClickListener) {
        // Checks that the activity is alive before building the dialog, because showing one for a
        // finishing or destroyed activity can fail.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(activity);
            builder.setTitle(title);
            builder.setMessage(message);
            // The negative button is added only when a cancel listener is given, so a caption
            // without a listener adds no negative button.
            if (cancelClickListener != null) {
                builder.setNegativeButton(cancelBtnName, cancelClickListener);
            }
            builder.setPositiveButton(okBtnName, okClickListener);
            final Dialog dialog = builder.createDialog();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

}
