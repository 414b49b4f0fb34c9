/*
 * Shows centred toasts from a string resource or from plain text, and returns the Toast so callers
 * can cancel it. The short variants fix the duration at LENGTH_SHORT.
 */
package com.altavio.eim.core.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

public class ToastUtil {
    public static Toast showShortResToast(Context context, int resId) {
        return showResToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static Toast showResToast(Context context, @StringRes int resId, int length) {
        Toast toast = Toast.makeText(context, resId, length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.setText(resId);
        toast.show();
        return toast;
    }

    /**
     * Null or empty text shows nothing and returns null, so callers must check for null. showText
     * itself has no such guard.
     */
    public static Toast showShortText(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            return showText(context, text, Toast.LENGTH_SHORT);
        }
        return null;
    }

    public static Toast showText(Context context, String text, int length) {
        Toast toast = Toast.makeText(context, text, length);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.setText(text);
        toast.show();
        return toast;
    }

}
