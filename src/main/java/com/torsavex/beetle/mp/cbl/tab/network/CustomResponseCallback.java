/*
 * Retrofit string callback that turns transport failures, HTTP errors and a JSON envelope of code,
 * message and data into one onSuccess/onError pair. onFailure and onResponse are final, so
 * subclasses supply only onSuccess and may override onError, which does nothing by default.
 */
package com.torsavex.beetle.mp.cbl.tab.network;

import android.text.TextUtils;
import android.util.Log;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CustomResponseCallback implements Callback<String> {

    @Override
    public final void onFailure(Call<String> call, Throwable t) {
        String errorMsg = "网络异常" + t.getClass().getSimpleName();
        if (!TextUtils.isEmpty(t.getMessage())) {
            errorMsg += " " + t.getMessage();
        }
        Log.d("CustomResponseCallback:", errorMsg);
        // Transport failures always report code -1001; the exception class and message go only to
        // the log.
        onError(-1001, "网络异常");
    }

    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        if (!response.isSuccessful()) {
            onError(response.code(), String.format("网络不好，请到网络良好的地方重新打开APP。 httpCode:%s", response.code()));
            return;
        }
        String jsonString = response.body();
        if (TextUtils.isEmpty(jsonString)) {
            onError(response.code(), "服务器数据返回空");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            int code = jsonObject.optInt("code");
            String message = jsonObject.optString("message");
            JSONObject data = jsonObject.optJSONObject("data");
            // Codes 0 and 1000 count as success; a missing data object becomes an empty
            // JSONObject, so onSuccess never gets null.
            if (code == 0 || code == 1000) {
                onSuccess(data == null ? new JSONObject() : data);
            } else {
                // These two codes start a new login for the configured app id and unregister push
                // before onError still runs.
                if (code == 60000000 || code == 50003) {
                    Common.getService(IUserService.class).login(Common.getService(IGlobalService.class).getGlobalConfig().getAppId());
                    Common.getService(IPushService.class).unRegisterPush();
                }
                onError(code, message);
            }
        } catch (JSONException e) {
            onError(-1002, "服务器返回数据结构异常：" + jsonString);
            Log.e("TAG", "onResponse: " + e);
        }
    }

    public abstract void onSuccess(JSONObject jsonObject) throws JSONException;

    public void onError(int code, String msg) {

    }
}
