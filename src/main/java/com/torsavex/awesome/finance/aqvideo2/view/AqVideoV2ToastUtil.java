/*
 * Shows short, centered toasts built from a custom layout, reusing one Toast for every call.
 * showToast drops a null or finishing activity and then hands the work to
 * ThreadManager.postToMain. The posted runnable skips empty text and calls showTextToastDirect.
 * showTextToast creates the shared Toast on first use and then only swaps its text, so mToast and
 * message are always set together in getInstance.
 */
package com.torsavex.awesome.finance.aqvideo2.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavex.awesome.finance.aqvideo2.R;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

/**
 * 适用于Aqvideo的Toast工具类，复用同一个Toast实例
 */
public final class AqVideoV2ToastUtil {
    private static Toast mToast;
    /**
     * Text view inside mToast's inflated layout; it is assigned only in getInstance, so it is
     * valid only once mToast is non-null.
     */
    private static TextView message;

    private AqVideoV2ToastUtil() {
    }

    static void showTextToastDirect(final Activity activity, final String msg) {
        showTextToast(activity, msg);
    }

    private static Toast getInstance(Activity activity) {
        // Uses the application context, so the cached Toast does not keep the first activity
        // alive.
        Context context = activity.getApplication();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            // Returning null makes showTextToast quit silently, and since mToast stays null the
            // next call tries creation again.
            return null;
        }
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        View layout = inflater.inflate(R.layout.view_toast_aq_v2, null);
        message = layout.findViewById(R.id.toast_message);
        toast.setView(layout);

        return toast;
    }

    private static void showTextToast(Activity activity, String msg) {
        if (mToast == null) {
            mToast = getInstance(activity);
        }
        if (mToast == null) {
            return;
        }
        message.setText(msg);
        mToast.show();
    }


    public static void showToast(final Activity activity, final String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ThreadManager.postToMain(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msg)) {
                    showTextToastDirect(activity, msg);
                }
            }
        });
    }
}
