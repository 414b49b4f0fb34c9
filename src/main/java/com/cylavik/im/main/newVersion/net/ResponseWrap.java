/*
 * Turns an OkHttp response into a typed model and a numeric status, then reports to the callback
 * on the main thread. converter reads the body as a string. parseResponse maps the JSON status to
 * an int, parses the model only when that int is 1, and fills a fallback message.
 * mainThreadCallback then calls onSuccess or onFailure. These steps write the shared fields
 * status, code, info, model and rawData in that order.
 */
package com.cylavik.im.main.newVersion.net;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringRes;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.AbsResponseWrap;
import com.altavio.eim.core.net.Callback;
import com.altavio.eimapp.utils.LoggerUtil;
import com.cylavik.im.main.R;

import java.lang.reflect.Type;

import okhttp3.Response;

public class ResponseWrap<T> extends AbsResponseWrap<T> {
    public static final String TAG = "ResponseWrap";

    private String requestURL;



    /**
     * With no jsonKey, the whole object is re-serialised and bound to the type from getActualType.
     * With a key, only that field is bound, and a String type takes the raw field text, using ""
     * when the field is absent. A null model or any exception sets status 9, replacing the earlier
     * success.
     */
    private void parseModel(JSONObject object) {

        try {
            Type type = getActualType();
            LoggerUtil.debug("parseModel", type.toString());
            if (TextUtils.isEmpty(jsonKey)) {
                model = JSON.parseObject(object.toJSONString(), type);
            } else {
                type = getActualType();
                if (String.class == type) {
                    String value = object.getString(jsonKey);
                    model = (T) (value == null ? "" : value);
                } else {
                    String value = object.getString(jsonKey);
                    model = JSON.parseObject(value, type);
                }
            }
            if (null == model) {
                status = 9;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 9;
        }
    }

    /**
     * Reads info and code, and derives status from code when no status field exists: code "S00000"
     * or "0" gives "1", any other code gives "0", and info then comes from message. E.g.
     * {"code":"0","message":"ok"} yields status "1" and info "ok".
     */
    private String getStatus(JSONObject jsonObject) {
        info = jsonObject.getString("info");
        code = jsonObject.getString("code");
        String status = jsonObject.getString("status");
        if (TextUtils.isEmpty(status) && jsonObject.containsKey("code")) {
            status = "S00000".equals(code) || "0".equals(code) ? "1" : "0";
            info = jsonObject.getString("message");
        }

        // After getStatus runs, code is non-null for callbacks.
        if (code == null) {
            code = "";
        }

        return status;
    }

    private void parseResponse() {
        try {
            String response = (String) rawData;
            if (TextUtils.isEmpty(response)) {
                // An empty or null body string gives status 8.
                status = 8;
            } else {
                JSONObject jsonObject = JSON.parseObject(response);
                String status = getStatus(jsonObject);
                if (!TextUtils.isEmpty(status)) {
                    switch (status) {
                        case "1":
                            this.status = 1;
                            break;
                        case "0":
                            this.status = 0;
                            break;
                        case "2":
                            this.status = 2;
                            break;
                        case "3":
                            this.status = 3;
                            break;
                        case "4":
                            this.status = 4;
                            break;
                        case "5":
                            this.status = 5;
                            break;
                        case "7":
                            this.status = 7;
                            break;
                        // Any status text outside 0-5 and 7, such as "6" or "ok", maps to 10, as
                        // do a missing status and a JSON error.
                        default:
                            this.status = 10;
                            break;
                    }

                    if (this.status == 1) {
                        parseModel(jsonObject);
                    }
                } else {
                    this.status = 10;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.status = 10;
            Log.e(TAG, "response parse error: " + e);
        }

        // Runs on every path after the status is final, so an empty info is replaced by a resource
        // message chosen from that status.
        fillInfo();

    }

    private void fillInfo() {
        if (TextUtils.isEmpty(info)) {
            // Statuses without their own case, including 0, 1 and 5, fall back to the same message
            // as 10.
            switch (status) {
                case 10:
                    info = getString(R.string.ResponseStateServerInterfaceError);
                    break;
                case 2:
                    info = getString(R.string.Server_exception);
                    break;
                case 9:
                    info = getString(R.string.Data_parsing_exception);
                    break;
                case 8:
                    info = getString(R.string.ResponseStateNetworkException);
                    break;
                default:
                    info = getString(R.string.ResponseStateServerInterfaceError);
                    break;
            }
        }
    }

    @Override
    public T converter(Response response) {
        try {
            if (null != response && null != response.body()) {
                // The body can be read only once, so its text is kept in rawData for parsing and
                // for onFailure.
                this.rawData = response.body().string();
                this.requestURL = response.request().url().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            parseResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return model;
    }

    @Override
    public boolean success() {
        // True only when status equals 1.
        return "1".equals(String.valueOf(status));
    }

    protected ResponseWrap(String jsonKey) {
        super(jsonKey);
    }

    public ResponseWrap(Callback<T> callback, String jsonKey) {
        super(callback, jsonKey);
    }

    public ResponseWrap(Callback<T> callback) {
        super(callback);
    }

    protected ResponseWrap() {
        super();
    }

    protected String getString(@StringRes int id) {
        return mContext.getString(id);
    }

    @Override
    protected void mainThreadCallback() {
        if (mCallback == null) {
            return;
        }
        try {
            // A status of 1 with a null model still goes to onFailure; exceptions thrown by the
            // callback are caught and printed.
            if (success() && model != null) {
                mCallback.onSuccess(status, code, model);
            } else {
                mCallback.onFailure(status, code, info, rawData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
