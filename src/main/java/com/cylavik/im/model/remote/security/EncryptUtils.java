/*
 * Turns a server envelope whose data field is Base64 text of gzip bytes into an envelope whose
 * data field holds the unzipped text. decodeResponse parses the envelope with org.json, and
 * gunzipData Base64-decodes and inflates the data string into UTF-8 text. buildEnvelope then
 * reassembles code, message and data into one JSON string. If the envelope cannot be parsed, the
 * error is logged and the result is an empty string; if gunzip fails, the error is logged and data
 * becomes null.
 */
package com.cylavik.im.model.remote.security;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.mars.xlog.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptUtils {
    /**
     * Only msg is quoted. Code and data are inserted raw, so they must already be JSON values; an
     * empty code and a null data become the literal null.
     */
    private static String buildEnvelope(String code, String msg, String data) {
        return "{" +
                "\"code\":" +
                (TextUtils.isEmpty(code) ? "null" : code) +
                ",\"message\":" +
                JSONObject.quote(msg) +
                ",\"data\":" +
                data +
                "}";
    }

    public static String decodeResponse(String jsonString) {
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            // optString turns a numeric code such as 200 into "200" and a missing key into "", so
            // a missing code becomes null in the envelope. Example:
            // {"code":200,"message":"ok","data":"<base64 gzip>"} becomes
            // {"code":200,"message":"ok","data":<unzipped text>}.
            String decodeResponseData = buildEnvelope(jsonObj.optString("code"), jsonObj.optString("message"), gunzipData(jsonObj.optString("data")));
            return decodeResponseData;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace("EncryptUtils", e, "");
        }
        // Reached only after a JSONException, so callers get an empty string rather than an
        // envelope.
        return "";
    }

    private static String gunzipData(String originData) {
        // Absent or empty data skips decoding and makes the envelope's data the literal null.
        if (TextUtils.isEmpty(originData)) {
            return null;
        }
        // Stays null unless every byte inflates without an IOException, so a partial stream never
        // yields half a result.
        String decodeData = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = null;
        GZIPInputStream gunzip = null;
        try {
            // 读取gzip格式的数据
            byte[] decodedBytes = Base64.decode(originData, Base64.DEFAULT);
            in = new ByteArrayInputStream(decodedBytes);
            gunzip = new GZIPInputStream(in);
            // 解析数据
            byte[] buffer = new byte[8096];
            int len = -1;
            // read returns -1 only at the end of the gzip stream; each chunk read is appended to
            // out in order.
            while ((len = gunzip.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The inflated bytes are taken as UTF-8 text.
            decodeData = out.toString("utf-8");
        } catch (IOException e) {
            Log.e("EncryptUtils", "gunzip failed.");
            Log.printErrStackTrace("EncryptUtils", e, "");
        } finally {
            // 关闭流
            if (gunzip != null) {
                // The streams are closed in reverse order of opening, and each close logs its own
                // failure, so one failed close does not skip the rest.
                try {
                    gunzip.close();
                } catch (IOException e) {
                    Log.printErrStackTrace("EncryptUtils", e, "");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.printErrStackTrace("EncryptUtils", e, "");
                }
            }
            try {
                out.close();
            } catch (IOException e) {
                Log.printErrStackTrace("EncryptUtils", e, "");
            }
        }

        return decodeData;
    }
}
