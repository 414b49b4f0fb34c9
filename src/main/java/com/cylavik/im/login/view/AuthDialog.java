/*
 * Each showByType call rebuilds the message and both buttons, so one instance can switch between
 * the authorise and download prompts. The positive button reads the listener field at click time,
 * so setOnDialogClick only needs to run before the user taps.
 */
package com.cylavik.im.login.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 跨 App 授权弹窗：TYPE_AUTH 询问是否用客户端账号授权登录，TYPE_DOWN 提示先下载客户端；
 * 确认交给 OnDialogClickListener，取消只关闭
 */
public class AuthDialog extends AlertDialog {

    private OnDialogClickListener onDialogClick;

    public AuthDialog(Activity activity) {
        super(activity);
    }

    public void setOnDialogClick(OnDialogClickListener listener) {
        this.onDialogClick = listener;
    }

    /**
     * @param type       "TYPE_AUTH" 或 "TYPE_DOWN"
     * @param clientName 提示里的客户端名称
     */
    public void showByType(String type, String clientName) {
        // Any type other than "TYPE_DOWN", including null, gets the authorise wording.
        boolean download = "TYPE_DOWN".equals(type);
        setMessage(download ? "未安装" + clientName + "，是否前往下载？" : "是否使用" + clientName + "账号授权登录？");
        setButton(BUTTON_POSITIVE, download ? "去下载" : "授权", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (onDialogClick != null) {
                    onDialogClick.onDialogConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        // Showing a dialog for a finishing activity would fail to attach a window, so it is
        // skipped in that case.
        if (getOwnerActivity() == null || !getOwnerActivity().isFinishing()) {
            show();
        }
    }

    public interface OnDialogClickListener {
        void onDialogConfirm();
    }
}
