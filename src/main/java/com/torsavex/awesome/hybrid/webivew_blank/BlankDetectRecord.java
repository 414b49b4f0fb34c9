/*
 * Records one blank check: its URL, its start and end on the elapsed-realtime clock, and the
 * WebView's identity. It flattens these into the map given to BlankChecker's reporter. The end
 * time is read in the constructor, and the session id is an MD5 hex digest of the identity joined
 * to the URL.
 */
package com.torsavex.awesome.hybrid.webivew_blank;

import android.os.SystemClock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlankDetectRecord {
    private final String url;
    public int code = 200;
    /**
     * "1" means blank and "0" not blank.
     */
    private final String detectResult;
    public String detectMethod = "BlankWebViewClient#onPageFinished";
    private final long detectStartTime;
    private final long detectEndTime;
    private final int webViewHash;
    private final List<String> messages = new ArrayList<>();

    public BlankDetectRecord(String url, long startTime, boolean isBlank, int webViewHash, List<String> messages) {
        this.url = url;
        this.detectStartTime = startTime;
        this.detectEndTime = SystemClock.elapsedRealtime();
        this.detectResult = isBlank ? "1" : "0";
        this.webViewHash = webViewHash;
        // The entries are copied, so later changes to the caller's list do not reach the record.
        this.messages.addAll(messages);
    }

    /**
     * Hashes the string's bytes in the platform default charset into 32 lowercase hex characters,
     * or returns an empty string if MD5 is unavailable.
     */
    private static String md5(String url) {
        String md5Str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes());
            byte[] byteArray = md.digest();
            StringBuffer md5StrBuff = new StringBuffer("");
            for (byte b : byteArray) {
                // A byte below 0x10 gives one hex digit, such as 0x0a giving "a", so a leading 0
                // keeps each byte two characters wide.
                if (Integer.toHexString(0xFF & b).length() == 1) {
                    md5StrBuff.append("0").append(Integer.toHexString(0xFF & b));
                } else {
                    md5StrBuff.append(Integer.toHexString(0xFF & b));
                }
            }
            md5Str = md5StrBuff.toString();
        } catch (NoSuchAlgorithmException e) {
        }

        return md5Str;
    }

    public Map toMap() {
        Map map = new HashMap<>();
        map.put("url", url);
        map.put("code", code);
        // The same view and URL always give the same id; hash 42 and URL u hash the string "42-u".
        map.put("sessionId", md5(webViewHash + "-" + url));
        map.put("detectMethod", detectMethod);
        map.put("detectStartTime", detectStartTime);
        map.put("detectEndTime", detectEndTime);
        map.put("detectResult", detectResult);
        // List toString form, which is "[]" when there are no messages.
        map.put("message", messages.toString());
        return map;
    }
}
