/*
 * Shows a centered short toast with an icon and text, at most one per 1.5 seconds process-wide.
 * Context, inflater and first views come from static initializers, so UtilsConfiguration must
 * already hold a context when the class loads.
 */
package com.torsavex.awesome.finance.sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavex.awesome.finance.sdk.R;
import com.torsavex.awesome.utils.UtilsConfiguration;

public class ToastUtil {

    private static Toast   toast;
    private static Context context   = UtilsConfiguration.getInstance().getContext();
    private static LayoutInflater inflater  = LayoutInflater.from(context);
    private static View    toastView = inflater.inflate(R.layout.layout_toast, null, false);
    private static View    secondaryToastView = inflater.inflate(R.layout.layout_toast, null, false);
    private static ImageView   toastIcon  = toastView.findViewById(R.id.toast_iv);
    private static TextView    toastText  = toastView.findViewById(R.id.toast_tv);
    private static long        lastShowTime = 0;

    private static Object      lock = new Object();

    /**
     * Accepts a request only if at least 1500 ms passed since the last accepted one, e.g. last
     * 10000, now 11000 is rejected, now 11500 is accepted and stored. The time is stored on
     * acceptance even if showing then fails.
     */
    private static boolean canShowToast() {
        long currentTime = System.currentTimeMillis();
        synchronized (lock) {
            if (Math.abs(currentTime - lastShowTime) < 1500) {
                return false;
            }
            lastShowTime = currentTime;
            return true;
        }
    }

    /**
     * Shows a toast with the failure icon.
     */
    public static void showErrorToast(String content) {
        if (context == null || TextUtils.isEmpty(content)) return;
        showToast(content, 101);
    }

    /**
     * Shows a toast with the action icon.
     */
    public static void showActionToast(String content) {
        if (context == null || TextUtils.isEmpty(content)) return;
        showToast(content, 102);
    }

    private static void showToast(String content, int type) {
        if (!canShowToast()) {
            return;
        }
        try {
            // A toast still on screen is updated in place; otherwise the old one is cancelled and
            // replaced with freshly inflated views, keeping toastIcon and toastText on the current
            // view.
            if (toast == null || (toast != null && !toastView.isShown())) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(context);
                toastView = inflater.inflate(R.layout.layout_toast, null, false);
                toastIcon = toastView.findViewById(R.id.toast_iv);
                toastText = toastView.findViewById(R.id.toast_tv);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(toastView);
            }
            // 100 selects the success icon, 101 the fail icon; 102 and any other code get the
            // action icon.
            switch (type) {
                case 100:
                    toastIcon.setBackgroundResource(R.drawable.toast_success);
                    break;
                case 101:
                    toastIcon.setBackgroundResource(R.drawable.toast_fail);
                    break;
                default:
                    toastIcon.setBackgroundResource(R.drawable.toast_action);
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toastText.setText(content);
            toast.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
