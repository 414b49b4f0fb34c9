/*
 * Rebuilds a response JSON whose data field holds Base64-encoded gzip bytes into one whose data is
 * the inflated text. decode parses the envelope and passes data to gunzip. It then joins code,
 * message and the inflated data with createJson. Errors are not thrown: a parse error yields an
 * empty string, and a decoding error yields a null data.
 */
package com.cylavik.im.httplib.converter;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptUtils {

    private static final String TAG = "EncryptUtils";

    /**
     * Only msg is quoted, so code and data go in raw and data must already be JSON text; a null
     * data becomes the literal null. For code 0, msg ok and data [1], the result is
     * {"code":0,"message":"ok","data":[1]}.
     */
    private static String createJson(String code, String msg, String data){
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("\"code\":").append(code);
        sb.append(",").append("\"message\":").append(JSONObject.quote(msg));
        sb.append(",").append("\"data\":").append(data);
        sb.append("}");
        return sb.toString();
    }

    public static String decode(String json){
        // Stays empty when the input is not a JSON object.
        String result = "";
        try {
            // optString returns an empty string for a missing key, so a missing data makes gunzip
            // return null.
            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.optString("code");
            String message = jsonObject.optString("message");
            String data = jsonObject.optString("data");
            result = createJson(code, message, gunzip(data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将Base64编码的gzip数据解压为字符串
     */
    private static String gunzip(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ByteArrayInputStream bis = null;
        GZIPInputStream gis = null;
        String result = null;
        try {
            bis = new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT));
            gis = new GZIPInputStream(bis);
            // The buffer only limits how much is copied per read; the output stream grows as
            // needed.
            byte[] buff = new byte[8096];
            int n = 0;
            while ((n = gis.read(buff)) != -1) {
                bos.write(buff, 0, n);
            }
            // The inflated bytes are decoded as UTF-8.
            result = bos.toString("utf-8");
        } catch (IOException e) {
            Log.e(TAG, "gunzip failed.");
        } catch (IllegalArgumentException e) {
            // Data that is not valid Base64 ends up here, and null is returned.
            Log.e(TAG, "gunzip failed.");
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // others; close errors are ignored.
            if (gis != null) {
                try {
                    gis.close();
                } catch (IOException e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            try {
                bos.close();
            } catch (IOException e) {
            }
        }
        return result;
    }
}
