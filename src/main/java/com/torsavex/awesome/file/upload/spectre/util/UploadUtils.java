package com.torsavex.awesome.file.upload.spectre.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Request values of the multipart upload.
 */
public final class UploadUtils {

    private UploadUtils() {
    }

    /** The HTTP date of the Date header, e.g. "Mon, 14 Dec 2026 20:00:00 GMT". */
    public static String getGMTTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }

    /** Lower-case hex MD5 of the bytes; "" for null. */
    public static String getMD5String(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
