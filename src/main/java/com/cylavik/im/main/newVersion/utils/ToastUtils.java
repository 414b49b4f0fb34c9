/*
 * Shows toasts through ToastAlone with the application context, so callers need no context of
 * their own. The text variants skip null or empty content and then return null, or nothing in
 * showToastWithLongFlag.
 */
package com.cylavik.im.main.newVersion.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.view.ToastAlone;

public class ToastUtils {

    /**
     * Unlike the text variants, this one has no emptiness check and always calls ToastAlone.
     */
    public static Toast showToastById(int resId) {
        return ToastAlone.showToast(MainApplication.getInstance(), resId, Toast.LENGTH_SHORT);
    }

    public static Toast showShortToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            return ToastAlone.showToast(MainApplication.getInstance(), content, Toast.LENGTH_SHORT);
        }
        return null;
    }

    public static Toast showToastWithDuration(String content, int duration) {
        if (!TextUtils.isEmpty(content)) {
            return ToastAlone.showToast(MainApplication.getInstance(), content, duration);
        }
        return null;
    }

    public static Toast showLongToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            return ToastAlone.showToast(MainApplication.getInstance(), content, Toast.LENGTH_LONG);
        }
        return null;
    }

    public static void showToastWithLongFlag(String content, boolean longTime){
        if(!TextUtils.isEmpty(content)) {
            ToastAlone.showToast(MainApplication.getInstance(), content, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        }
    }
}
