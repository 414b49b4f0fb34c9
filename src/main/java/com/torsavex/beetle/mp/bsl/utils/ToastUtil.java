/*
 * Shows a custom centered toast with an icon and a message, and drops requests that come within
 * 1.5 seconds of the last shown toast when throttling is asked for. showError and showSuccess
 * display on the calling thread with the fail or success icon. show and showAsync post to the main
 * thread with the action icon. Every path ends in displayToast, which reuses one Toast while its
 * view is on screen and builds a new one otherwise.
 */
package com.torsavex.beetle.mp.bsl.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

public class ToastUtil {

    /**
     * Read once when the class loads; the public methods show nothing while it is null.
     */
    private static Context context = UtilsConfiguration.getInstance().getContext();

    private static LayoutInflater inflater = LayoutInflater.from(context);

    private static Toast toast;
    /**
     * 自定义的Toast布局
     */
    private static View toastView = inflater.inflate(R.layout.layout_toast, null, false);

    private static View spareToastView = inflater.inflate(R.layout.layout_toast, null, false);
    private static ImageView toastIcon = toastView.findViewById(R.id.toast_iv);
    private static TextView toastMessage = toastView.findViewById(R.id.toast_tv);


    private static long lastShownTime = 0;
    private static Object lock = new Object();

    static void showOnUiThread(String s, int state, boolean needInterval) {
        displayToast(s, state, needInterval);
    }

    /**
     * 判断是否应该Show出来
     */
    private static boolean shouldShow() {
        long now = System.currentTimeMillis();
        // The check and the update share one lock, so two threads cannot both pass the same
        // window.
        synchronized (lock) {
            // Math.abs also rejects a clock that moved backwards. For example, with a toast last
            // shown at 10000 ms, a call at 11000 differs by 1000 and is dropped, while a call at
            // 11600 passes and becomes the new last time.
            if (Math.abs(now - lastShownTime) < 1500) {
                return false;
            } else {
                lastShownTime = now;
                return true;
            }
        }
    }


    public static void showError(String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            displayToast(msg, 101, true);
        }
    }

    public static void show(String s) {
        showAsync(s, true);
    }

    public static void showAsync(final String s, final boolean needInterval) {
        if (context != null && !TextUtils.isEmpty(s)) {
            // Posting to the main thread lets callers on any thread show a toast, since the view
            // work must run on the UI thread.
            ThreadManager.postToMain(new Runnable() {
                @Override
                public void run() {
                    showOnUiThread(s, 102, needInterval);
                }
            });

        }
    }

    public static void showSuccess(String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            displayToast(msg, 100, true);
        }
    }

    private static void displayToast(String msg, int type, boolean needInterval) {
        if (needInterval && !shouldShow()) {
            return;
        }
        try {
            // When there is no toast yet or the old view is off screen, the old toast is cancelled
            // and a new toast and view are built. While the old view is still showing, that same
            // toast just gets its icon and text updated in place.
            if (toast == null || (toast != null && !toastView.isShown())) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = new Toast(context);

                toastView = inflater.inflate(R.layout.layout_toast, null, false);
                toastIcon = toastView.findViewById(R.id.toast_iv);
                toastMessage = toastView.findViewById(R.id.toast_tv);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(toastView);
            }
            // Type 100 picks the success icon and 101 the fail icon; any other value, such as the
            // 102 passed by showAsync, picks the action icon.
            switch (type) {
                case 100:
                    toastIcon.setBackgroundResource(R.drawable.toast_success);
                    break;
                case 101:
                    toastIcon.setBackgroundResource(R.drawable.toast_fail);
                    break;
                default:
                    toastIcon.setBackgroundResource(R.drawable.toast_action);
                    break;
            }
            toast.setDuration(Toast.LENGTH_SHORT);
            toastMessage.setText(msg);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
