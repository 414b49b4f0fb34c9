/*
 * Shows a one-button dialog for the "alert" api and answers twice: execute returns an executing
 * Response at once, and tapping the button later sends a success with confirm true through the
 * stored callback. parseParams must run before execute because the dialog reads title, content and
 * button settings from the shared Params instance.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.text.TextUtils;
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
public class ApiAlert implements NativeApi {
    private final Params params = new Params();

    @NonNull
    private NativeApi.ResponseCallback callback;

    @Override
    public final String getName() {
        return "alert";
    }

    /**
     * JSON errors are swallowed, leaving fields unset, and optString turns a missing key into "".
     * The result is the verify() outcome, so {"title":"Hi"} yields false because content is empty.
     */
    @Override
    public final boolean parseParams(String rawParams) {
        try {
            JSONObject jsonObject = new JSONObject(rawParams);
            params.title = jsonObject.optString("title");
            params.content = jsonObject.optString("content");
            params.confirmText = jsonObject.optString("confirmText");
            params.confirmColor = jsonObject.optString("confirmColor");
        } catch (Exception ignored) {
        }
        return params.verify();
    }


    @Override
    public void setCallback(NativeApi.ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response execute(Context context) {
        // The single button reports through callback, so setCallback must have been called before
        // it is tapped.
        new SimpleDialog.Builder(context, true)
                .setTitle(params.title)
                .setMessage(params.content)
                .setOneBtnText(params.confirmText)
                .setOneBtnColor(params.confirmColor)
                .setOneBtnClickListener(this::onConfirm)
                .create().show();

        // Data is null here; the real answer arrives later from onConfirm.
        return Response.executing(Response.CODE_EXECUTING, Response.MESSAGE_EXECUTING, null);
    }

    private void onConfirm(View v) {
        callback.onResponse(Response.success(new Result(true)));
    }

    private static class Params extends Request {
        public String title;
        public String content;
        public boolean mask;
        public String confirmText;
        public String confirmColor;

        @Override
        public boolean verify() {
            // Only content is required; title, button text and color may be empty.
            if (TextUtils.isEmpty(content)) {
                return false;
            }
            return true;
        }
    }

    /**
     * confirm is only ever created as true, because the single button is the only path that
     * reports.
     */
    private static class Result extends Model {
        public final boolean confirm;

        Result(boolean confirm) {
            this.confirm = confirm;
        }
    }
}
