/*
 * Performs an HTTP request for the web page using HttpURLConnection and returns the status code,
 * body and response headers. parseParams fills the shared Params from JSON and has to run before
 * execute, which reads it. The same Params and Result objects are reused by every call on one
 * instance. A non-200 response still returns success, with only statusCode set by this call; no
 * network and connection failures map to error code -2000.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发起http请求
 */
@Target
@AutoRegister
public class ApiHttpRequest implements  NativeApi {

    /**
     * Held as fields so that parseParams and execute share state; a later parseParams on the same
     * instance overwrites the values an earlier one set.
     */
    private final Params params = new Params();
    private final Result result = new Result();

    @Override
    public String getName() {
        return "request";
    }

    @Override
    public boolean parseParams(String data) {
        try {
            // Any JSON error is swallowed here, and the return value comes only from verify.
            JSONObject jsonObject = new JSONObject(data);
            params.url = jsonObject.getString("url");
            // Defaults are method "GET" and a 5000 ms timeout, which is used for both connect and
            // read; optString gives an empty string when "data" is absent, and then no body is
            // written.
            params.method = jsonObject.optString("method", "GET");
            params.data = jsonObject.optString("data");
            params.header = jsonObject.optJSONObject("header");
            params.timeout = jsonObject.optInt("timeout", 5000);// 最大超时时间，默认5秒钟
        } catch (Exception e) {
        }
        return params.verify();
    }

    @Override
    public boolean isCallbackDeferred() {
        return true;
    }

    @Override
    public Response execute(Context context) {
        // Connectivity is checked before opening a connection, so an offline device gets -2000 "no
        // net" without waiting for the timeout.
        if (!Utils.isNetworkAvailable(context)) {
            return Response.error(-2000, "no net");
        }

        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteStream = null;
        try {
            URL url = new URL(params.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(params.method);
            conn.setConnectTimeout(params.timeout);
            conn.setReadTimeout(params.timeout);
            conn.setUseCaches(false);
            // Output is enabled only when there is a body, because writing to getOutputStream
            // requires doOutput.
            conn.setDoOutput(!TextUtils.isEmpty(params.data));
            conn.setDoInput(true);

            // Records whether the caller supplied a Content-Type in any letter case, so the JSON
            // default below is added only when none was given.
            boolean haveContentType = false;
            if (params.header != null) {
                Iterator<String> keys = params.header.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    conn.setRequestProperty(key, params.header.optString(key));
                    if ("content-type".equalsIgnoreCase(key)) {
                        haveContentType = true;
                    }
                }
            }
            if (!haveContentType) {
                conn.setRequestProperty("content-type", "application/json");
            }

            // The body is encoded with the platform default charset through getBytes().
            if (!TextUtils.isEmpty(params.data)) {
                outputStream = conn.getOutputStream();
                outputStream.write(params.data.getBytes());
            }

            // getResponseCode sends the request and waits for the status line; the body and
            // headers are read only for status 200.
            result.statusCode = conn.getResponseCode();
            if (result.statusCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();//获取响应
                byteStream = new ByteArrayOutputStream();

                int len;
                byte[] bytes = new byte[1024];
                // Copies the body in 1024-byte chunks until read returns -1.
                while ((len = inputStream.read(bytes)) != -1) {
                    byteStream.write(bytes, 0, len);
                }

                result.data = new String(byteStream.toByteArray());

                // Flattens multi-valued headers into one comma-joined string; for example, two
                // Set-Cookie values "a=1" and "b=2" become "a=1,b=2". Entries with a null key,
                // which HttpURLConnection uses for the status line, and entries with an empty list
                // are skipped, so substring never runs on an empty builder.
                Map<String, List<String>> originHeader = conn.getHeaderFields();
                Map<String, String> header = new ArrayMap<>();
                for (Map.Entry<String, List<String>> entry : originHeader.entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    if (entry.getValue() == null) {
                        continue;
                    }
                    if (entry.getValue().isEmpty()) {
                        continue;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String s : entry.getValue()) {
                        stringBuilder.append(s).append(",");
                    }
                    header.put(entry.getKey(), stringBuilder.substring(0, stringBuilder.length() - 1));
                }
                result.header = header;
            } else {
                // For a non-200 status, a lost connection is reported as "no net"; otherwise the
                // status code alone is returned as success.
                if (!Utils.isNetworkAvailable(context)) {
                    return Response.error(-2000, "no net");
                }
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, and both produce the same error
            // response.
            return Response.error(-2000, "request failed");
        } catch (IOException e) {
            return Response.error(-2000, "request failed");
        } finally {
            // Cleanup runs on every exit path, including the early returns. An IOException while
            // closing is ignored, so it cannot replace the response already chosen.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteStream != null) {
                    byteStream.flush();
                    byteStream.close();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            } catch (IOException e) {

            }
        }
        return Response.success(result);
    }

    private static class Params extends Request {

        public String url;
        public String method;
        public String data;
        public JSONObject header;
        public int timeout;

        /**
         * A request counts as valid only when url is non-empty; method, header and timeout are not
         * checked.
         */
        @Override
        public boolean verify() {
            return !TextUtils.isEmpty(url);
        }
    }

    /**
     * Serialized back to the page; header stays null until a 200 response has been read.
     */
    private static class Result extends Model {

        public int statusCode;
        public String data;
        public ArrayList<String> cookies;
        public Map<String, String> header;
    }
}
