/*
 * Shows short or long toasts from a string or a string resource, optionally centered on screen.
 * Every method does nothing when context is null, and showAny picks the string or resource variant
 * by the argument's runtime type.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Gravity.CENTER with zero offsets places the toast in the middle of the screen instead of its
     * default position.
     */
    public static void  showCenteredRes(Context context, int resid) {
        if (context != null) {
            Toast toast = Toast.makeText(context, context.getString(resid), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showCenteredText(Context context, String text) {
        if (context != null) {
            Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showResId(Context context, Integer recourceId) {
        if (context != null) {
            Toast.makeText(context, context.getString(recourceId), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A String goes to showShortText and an Integer to showResId; null or any other type shows
     * nothing.
     */
    public static void showAny(Context context, Object textOrResId) {
        if (context != null) {
            if (textOrResId instanceof String) {
                showShortText(context, (String) textOrResId);
            } else if (textOrResId instanceof Integer) {
                showResId(context, (Integer) textOrResId);
            }
        }
    }

    public static void showShortText(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLongText(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }
    }

}
