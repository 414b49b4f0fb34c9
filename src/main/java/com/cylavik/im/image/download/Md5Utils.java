/*
 * Turns a string into its MD5 digest, written as 32 lowercase hex characters. It returns an empty
 * string for null or empty input, or when MD5 is unavailable.
 */
package com.cylavik.im.image.download;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @hide
 */

public class Md5Utils {

    private static final String TAG = Md5Utils.class.getSimpleName();
    /**
     * 获取md5哈希值.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String ret = "";
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Log.printErrStackTrace(TAG, e, "");
            return ret;
        }

        // getBytes() uses the platform default charset, so non-ASCII text hashes the same only on
        // devices with the same charset.
        md5.update(str.getBytes());
        byte[] bytes = md5.digest();

        StringBuffer sb = new StringBuffer("");
        for (int offset = 0; offset < bytes.length; offset++) {
            // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"). Values under 16 get a
            // leading zero, e.g. 10 becomes "0a", which keeps two characters per byte.
            int i = bytes[offset];
            if (i < 0) {
                i += 256;
            }
            if (i < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(i));
        }
        return sb.toString();
    }
}
