/*
 * Asks the storage server for one business's gray switches and delivers them to the
 * GetGrayCallBack carried in a GrayConfig. A GrayConfig is built first from bizCode, token and
 * login type. requestGray turns it into a GET on the shared UploadRequestV2 OkHttp client, with
 * app_id and login_type as parameters and token as an optional one. Failures of the call, the HTTP
 * status, the body's code or parsing all go through fail, which logs the error and calls onFail.
 */
package com.torsavex.awesome.file.upload2.gray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsavex.awesome.file.upload2.callback.GetGrayCallBack;
import com.torsavex.awesome.file.upload2.log.UploadLogger;
import com.torsavex.awesome.file.upload2.model.GrayModel;
import com.torsavex.awesome.file.upload2.network.UploadRequestV2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a business's storage gray switches (GrayModel) from the storage server's
 * /v2/uploadBosStatus, before every upload and show.
 */
public final class GrayService implements UploadLogger {

    /**
     * Created eagerly and shared by all callers. It holds no per-request state, so concurrent
     * requests do not interfere.
     */
    private static final GrayService INSTANCE = new GrayService();

    private GrayService() {
    }

    public static GrayService getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once; the result arrives later through config.callback.
     */
    public void requestGray(@NonNull GrayConfig config) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", config.bizCode);
        params.put("login_type", String.valueOf(config.loginType));
        Map<String, String> optional = new HashMap<>();
        optional.put("token", config.token);
        String url = UploadRequestV2.buildUrlWithParams(UploadRequestV2.getInstance().getBaseUrl()
                + UploadRequestV2.URL_PATH.UPLOAD_BOS_Status.path, params, optional);
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run off
        // the caller's thread.
        UploadRequestV2.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                fail(config, String.format("[requestGray()-onFailure] error:%s", e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response on every path, including parse failures,
                // which releases the connection.
                try (Response ignored = response) {
                    if (response.isSuccessful() && response.body() != null) {
                        JSONObject jo = JSON.parseObject(response.body().string());
                        // The code is compared as text, so a numeric 200 and a string "200" both
                        // pass. A missing code becomes "null" and fails.
                        if ("200".equals(String.valueOf(jo.get("code")))) {
                            // A body without a data field gives a null model, which is still
                            // passed to onSuccess.
                            GrayModel model = jo.getObject("data", GrayModel.class);
                            if (config.callback != null) {
                                config.callback.onSuccess(model);
                            }
                        } else {
                            fail(config, String.format("[requestGray()] bizCode:%s", jo.get("code")));
                        }
                    } else {
                        fail(config, String.format("[requestGray()] httpCode:%s", response.code()));
                    }
                } catch (Exception e) {
                    // Catches a body that fastjson cannot parse, and the NullPointerException
                    // raised when parsing yields no object.
                    fail(config, String.format("[requestGray()-catch] error:%s", e.getMessage()));
                }
            }
        });
    }

    /**
     * Logs the message at error level and forwards the same text to onFail when a callback is set.
     * Without a callback the failure is only logged.
     */
    private void fail(GrayConfig config, String message) {
        getUploadLogger().error(message);
        if (config.callback != null) {
            config.callback.onFail(message);
        }
    }

    /**
     * Immutable once built. Its fields are package-private so requestGray can read them directly.
     */
    public static final class GrayConfig {
        final String bizCode;
        final String token;
        final int loginType;
        final GetGrayCallBack callback;

        private GrayConfig(Builder builder) {
            this.bizCode = builder.bizCode;
            this.token = builder.token;
            this.loginType = builder.loginType;
            this.callback = builder.callback;
        }

        public static final class Builder {
            private final String bizCode;
            private final String token;
            private final int loginType;
            private GetGrayCallBack callback;

            /**
             * bizCode, token and loginType are fixed at construction. The callback defaults to
             * null; then a success is dropped and a failure is only logged.
             */
            public Builder(String bizCode, String token, int loginType) {
                this.bizCode = bizCode;
                this.token = token;
                this.loginType = loginType;
            }

            public Builder setCallback(GetGrayCallBack callback) {
                this.callback = callback;
                return this;
            }

            public GrayConfig build() {
                return new GrayConfig(this);
            }
        }
    }
}
