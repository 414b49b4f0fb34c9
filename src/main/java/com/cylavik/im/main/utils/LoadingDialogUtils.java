/*
 * Shows at most one loading dialog at a time through a singleton. getInstance stores the given
 * context in a static field, and show() builds the dialog on that context. The static showing flag
 * blocks further shows until dismiss() or the dialog's dismiss listener clears it.
 */
package com.cylavik.im.main.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.cylavik.im.main.R;

public class LoadingDialogUtils {

    private static boolean showing = false;

    private volatile static LoadingDialogUtils instance = null;

    private ProgressDialog dialog;

    private static Context context;

    private LoadingDialogUtils() {
    }

    /**
     * createAndShowDialog loading dialog
     *
     * @return ProgressDialog
     */
    public static ProgressDialog createAndShowDialog(Context activity, boolean isCancelable) {
        // The dialog is always built cancelable, so the back key can dismiss it; isCancelable only
        // decides whether a touch outside does.
        final ProgressDialog pDialog = createDialog(activity, true);
        pDialog.setCanceledOnTouchOutside(isCancelable);
        View view = View.inflate(activity, R.layout.common_loading_dialog, null);
        pDialog.show();
        // The custom layout is set after show(), when the dialog has already installed its own
        // layout, so this layout replaces it.
        pDialog.setContentView(view);
        return pDialog;
    }

    private static ProgressDialog createDialog(Context activity, boolean isCancelable) {
        final ProgressDialog pDialog = new ProgressDialog(activity, R.style.CustomProgressDialog);
        pDialog.setCancelable(isCancelable);
        pDialog.setIndeterminate(true);
        pDialog.setCanceledOnTouchOutside(isCancelable);
        return pDialog;
    }

    public static LoadingDialogUtils getInstance(Context c) {
        // Overwritten on every call, so show() uses the context from the most recent getInstance
        // call.
        context = c;
        if (instance == null) {
            synchronized (LoadingDialogUtils.class) {
                if (instance == null) {
                    instance = new LoadingDialogUtils();
                }
            }
        }
        return instance;
    }

    public void dismiss() {
        showing = false;

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show(boolean isCancelable) {

        if (showing) {
            return;
        }

        showing = true;
        dialog = createAndShowDialog(context, isCancelable);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
