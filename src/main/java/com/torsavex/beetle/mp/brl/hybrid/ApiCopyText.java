/*
 * Handles the hybrid call "copyText". parseParams reads "content" from the JSON and accepts the
 * call only when that text is non-empty. execute hands the text and the current activity to
 * ICopyPasswordService for the clipboard copy and replies success.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.beetle.mp.bsal.api.ICopyPasswordService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONObject;

/**
 * copy text to clipboard
 * 复制字符串到系统剪贴板
 */
@Target
@AutoRegister
public class ApiCopyText implements NativeApi {
    private String content;

    @Override
    public String getName() {
        return "copyText";
    }

    @Override
    public boolean parseParams(String paramJson) {
        // A parse error is swallowed here, so acceptance rests only on the emptiness check of
        // content below.
        try {
            if (!TextUtils.isEmpty(paramJson)) {
                JSONObject jsonObject = new JSONObject(paramJson);
                content = jsonObject.optString("content");
            }

        } catch (Exception ignored) {

        }
        return !TextUtils.isEmpty(content);
    }

    @Override
    public Response execute(Context context) {
        Common.getService(ICopyPasswordService.class).copyPassWordToClipBoard(Common.getInstance().getCurrentActivity(), content);
        return Response.success(new Model());
    }
}
