/*
 * Saves a string under a key in LocalStorage for the page. parseParams reads key and data into the
 * reused Params, and execute checks their sizes before writing. The stored text is what the getter
 * later parses as a JSON array.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite.LocalStorage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储key所对应的数据，单个key最大128byte， 单个value最大128KB
 */
@AutoRegister
@Target
public class ApiSharedPreferencesSet implements NativeApi {
    private final Params params;

    public ApiSharedPreferencesSet() {
        this.params = new Params();
    }

    @Override
    public boolean parseParams(String jsonString) {
        try {
            JSONObject responseJson = new JSONObject(jsonString);
            params.setKey(responseJson.optString("key"));
            // A missing data field becomes an empty string, which verify accepts, so an empty
            // value can be stored.
            params.setData(responseJson.optString("data"));
        } catch (JSONException e) {
            return false;
        }
        return params.verify();
    }

    @Override
    public Response execute(Context context) {
        // Sizes are counted in bytes in Android's UTF-8 default, so a 50-character key of
        // three-byte characters is 150 bytes and fails with -10006.
        if (params.getKey().getBytes().length > 128) {
            return Response.error(-10006, "check params fail");
        }
        // 131072 bytes is the 128 KB data limit; a larger value fails with its own code, -10007.
        if (params.getData().getBytes().length > 131072) {
            return Response.error(-10007, "check params fail");
        }
        LocalStorage localStorage = new LocalStorage(context);
        localStorage.setItem(params.getKey(), params.getData());
        return Response.success(new Model());
    }

    @Override
    public String getName() {
        return "setSharePreferences";
    }

    private static class Params extends Request {
        private String key;
        private String data;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public boolean verify() {
            return !key.isEmpty();
        }
    }
}
