/*
 * Shows or hides a loading dialog for the web page and hides it by itself after a time limit.
 * parseParams reads show, title and maxTime into the shared Params. execute then creates the
 * LoadingDialog on first use, sets its message and either shows it and schedules Delayed on the
 * main handler, or dismisses it. The dialog field is shared by execute and Delayed, and both set
 * it to null after dismissing, so the next call builds a new dialog.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.LoadingDialog;
import com.torsavex.awesome.hybrid.webview.expend.Utils;

import org.json.JSONObject;

@Target
@AutoRegister
public class ApiLoading implements NativeApi {

    public LoadingDialog loadingDialog;
    private final Params params = new Params();
    private final Delayed delayed = new Delayed();

    @Override
    public String getName() {
        return "loading";
    }

    @Override
    public final boolean parseParams(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing "show" reads as false, so a call without it hides the dialog.
            params.show = jsonObject.optBoolean("show");
            params.title = jsonObject.optString("title", "");

            //未定义maxTime 默认20s
            params.maxTime = jsonObject.optInt("maxTime", 20);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Runs on the main handler when maxTime expires and dismisses the dialog only if it is still
     * showing; any exception from dismissing is swallowed.
     */
    private class Delayed implements Runnable {
        @Override
        public void run() {
            try {
                Dialog dialog = loadingDialog;
                if (dialog != null && dialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public Response execute(Context context) {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }

        if (loadingDialog != null) {
            loadingDialog.setMessage(params.title);
            if (params.show) {
                loadingDialog.show();
                // Removing the pending runnable first restarts the timer, so showing again 15 s
                // into a 20 s limit gives another full 20 s.
                Utils.getMainHandler().removeCallbacks(delayed);
                Utils.getMainHandler().postDelayed(delayed, params.maxTime * 1000);
            } else {
                // Hiding a dialog that is not showing keeps the instance for reuse.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        }

        return Response.success(new Model());
    }

    private static class Params extends Request {

        public boolean show;
        public String title;
        public int maxTime;

        @Override
        public boolean verify() {
            return !TextUtils.isEmpty(title);
        }
    }
}
