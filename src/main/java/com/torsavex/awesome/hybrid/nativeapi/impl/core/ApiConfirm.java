/*
 * Shows a two-button dialog for the "confirm" api and reports the user's choice later through the
 * callback stored by setCallback, while execute itself returns an executing Response. parseParams
 * fills the shared Params instance and must precede execute; the dialog is kept in a field after
 * being shown. Each listener sends a success whose Result has exactly one of confirm, cancel and
 * close set to true.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.SimpleDialog;

import org.json.JSONObject;

@AutoRegister
@Target
public final class ApiConfirm implements NativeApi {

    private final Params params = new Params();
    private SimpleDialog dialog;

    @NonNull
    private ResponseCallback callback;

    @Override
    public String getName() {
        return "confirm";
    }

    /**
     * verify() always returns true, so this returns true even when the JSON is malformed; missing
     * string keys become "" and a missing showCloseBtn becomes false.
     */
    @Override
    public boolean parseParams(String rawParams) {
        try {
            JSONObject jsonObject = new JSONObject(rawParams);
            params.viewId = jsonObject.optString("viewId");
            params.title = jsonObject.optString("title");
            params.content = jsonObject.optString("content");
            params.confirmText = jsonObject.optString("confirmText");
            params.confirmColor = jsonObject.optString("confirmColor");
            params.cancelText = jsonObject.optString("cancelText");
            params.cancelColor = jsonObject.optString("cancelColor");
            params.contentRichText = jsonObject.optString("contentRichText");
            params.showCloseBtn = jsonObject.optBoolean("showCloseBtn");
        } catch (Exception ignored) {
        }
        return params.verify();
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response execute(Context context) {
        // Both the plain content and contentRichText are passed, and the builder decides how they
        // combine. The left button maps to cancel, the right button and the single button both map
        // to confirm, and the close icon maps to close.
        dialog = new SimpleDialog.Builder(context, false)
                .setTitle(params.title)
                .setCloseButtonVisible(params.showCloseBtn)
                .setMessageHtml(params.contentRichText)
                .setMessage(params.content)
                .setLeftBtnText(params.cancelText)
                .setLeftBtnColor(params.cancelColor)
                .setLeftClickListener(this::onCancel)
                .setOneBtnClickListener(this::onConfirm)
                .setRightBtnText(params.confirmText)
                .setRightBtnColor(params.confirmColor)
                .setRightClickListener(this::onConfirmAlt)
                .setCloseClickListener(this::onClose)
                .create();
        dialog.show();
        return Response.executing(Response.CODE_EXECUTING, Response.MESSAGE_EXECUTING, null);
    }

    /**
     * Result flags (confirm, cancel, close) are (false, true, false).
     */
    private void onCancel(View v) {
        callback.onResponse(Response.success(new Result(false, true, false)));
    }

    private void onConfirm(View v) {
        callback.onResponse(Response.success(new Result(true, false, false)));
    }

    /**
     * Sends the same answer as onConfirm, so the page cannot tell the right button from the single
     * button.
     */
    private void onConfirmAlt(View v) {
        callback.onResponse(Response.success(new Result(true, false, false)));
    }

    /**
     * Reports close, distinct from cancel, with flags (false, false, true).
     */
    private void onClose(View v) {
        callback.onResponse(Response.success(new Result(false, false, true)));
    }

    private static class Params extends Request {
        public String viewId;
        public String title;
        public String content;
        public String contentRichText;
        public boolean mask;
        public String confirmText;
        public String confirmColor;
        public String cancelText;
        public String cancelColor;
        public boolean showCloseBtn;

        @Override
        public boolean verify() {
            return true;
        }
    }

    /**
     * The fields are public and mutable; the three booleans are the payload the page reads.
     */
    private static class Result extends Model {
        public boolean confirm;
        public boolean cancel;
        public boolean close;

        Result(boolean confirm, boolean cancel, boolean close) {
            this.confirm = confirm;
            this.cancel = cancel;
            this.close = close;
        }
    }
}
