/*
 * Returns the lowercase 32-character hexadecimal MD5 digest of a string's bytes in the platform
 * default charset, or an empty string if MD5 is unavailable.
 */
package com.cylavik.im.main.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {

    private static final String TAG = "Md5";

    public static String md5(String src) {
        String code = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src.getBytes());
            byte[] encryContext = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < encryContext.length; offset++) {
                i = encryContext[offset];
                // Bytes are signed, so adding 256 turns -1 into 255. Values under 16 get a leading
                // zero, so 10 becomes "0a" and every byte yields two characters.
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            code = buf.toString();
            code = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
        }
        return code;
    }
}
