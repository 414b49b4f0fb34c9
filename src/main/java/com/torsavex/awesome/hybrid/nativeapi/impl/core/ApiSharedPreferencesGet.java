/*
 * Reads the value stored under a key in LocalStorage and returns it as a list parsed with
 * fastjson. A missing or empty entry gives a null value.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@AutoRegister
@Target
public class ApiSharedPreferencesGet implements NativeApi {

    private final Params params;

    public ApiSharedPreferencesGet() {
        params = new Params();
    }

    @Override
    public boolean parseParams(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            params.setKey(jsonObject.optString("key"));
            // optString yields an empty string for a missing key, so verify rejects it rather than
            // failing on null.
            return params.verify();
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public Response execute(Context context) {
        // Keys over 128 bytes in Android's UTF-8 default charset fail with -10006, which matches
        // the setter's key limit.
        if (params.getKey().getBytes().length > 128) {
            return Response.error(-10006, "check params fail");
        }
        LocalStorage localStorage = new LocalStorage(context);
        String json = localStorage.getItem(params.getKey());
        if (!TextUtils.isEmpty(json)) {
            // The stored string must be a JSON array; for example, [1,"a"] gives a two-element
            // list.
            List<Object> values = parseList(json, Object.class);
            return Response.success(new Result(values));
        }
        // When nothing is stored, the result is success with value null, not an empty list.
        return Response.success(new Result((List<Object>)null));
    }

    static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> data = null;
        try {
            // Any parse error, such as stored text that is not a JSON array, is turned into an
            // empty list, so callers get [] rather than an error.
            data = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            try {
                data = new ArrayList();
            } catch (Exception e1) {

            }
        }
        return data;
    }

    @Override
    public String getName() {
        return "getSharePreferences";
    }

    public static class Result extends Model {
        public List<Object> value;

        public Result(List<Object> value) {
            this.value = value;
        }
    }

    static class Params extends Request {
        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public boolean verify() {
            return !key.isEmpty();
        }
    }
}
