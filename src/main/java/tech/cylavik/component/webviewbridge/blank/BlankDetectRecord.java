/*
 * Captures one blank-detection result and turns it into the flat map passed to the reporter. The
 * end time is taken in the constructor. The session id is an MD5 hex digest of the WebView's
 * identity hash and the URL, so repeated checks of one view and URL share an id.
 */
package tech.cylavik.component.webviewbridge.blank;

import android.os.SystemClock;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BlankDetectRecord {

    private final String url;
    /**
     * 200
     */
    public int code = 200;
    /**
     * WVJBWebViewClient::onPageFinished
     */
    public String detectMethod = "WVJBWebViewClient::onPageFinished";
    private final long detectStartTime;
    /**
     * 1: 白屏 0: 非白屏
     */
    private final String detectResult;

    private final long detectEndTime;
    private final int identityHashCode;
    private final List<String> consoleList = new ArrayList<>();

    public BlankDetectRecord(String url, long detectStartTime, boolean blankResult, int identityHashCode, List<String> consoleList) {
        this.url = url;
        this.detectStartTime = detectStartTime;
        this.detectEndTime = SystemClock.elapsedRealtime();
        this.detectResult = blankResult ? "1" : "0";
        this.identityHashCode = identityHashCode;
        // The entries are copied into the record's own list, so later changes to the caller's list
        // do not alter the report.
        this.consoleList.addAll(consoleList);
    }

    /**
     * Hashes the string's bytes in the platform default charset into lowercase hex, two digits per
     * byte. A byte of -1 becomes 255 and then ff, and a byte of 10 is padded to 0a, giving 32
     * characters in all. If MD5 is unavailable, the result is empty.
     */
    private static String md5(String url) {
        byte[] md5;
        StringBuffer sb = new StringBuffer("");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes());
            md5 = messageDigest.digest();
            for (byte aMd5 : md5) {
                int md5_int = aMd5;
                md5_int = md5_int < 0 ? 256 + md5_int : md5_int;
                if (md5_int < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(md5_int));
            }
        } catch (NoSuchAlgorithmException ignored) {
        }
        return sb.toString();
    }

    /**
     * The message key holds the console list's toString text, for example [] when no messages were
     * gathered.
     */
    public Map toMap() {
        Map object = new HashMap();

        object.put("url", url);
        object.put("code", code);
        object.put("sessionId", md5(identityHashCode + "-" + url));
        object.put("detectMethod", detectMethod);
        object.put("detectStartTime", detectStartTime);
        object.put("detectEndTime", detectEndTime);
        // 1: 白屏 0: 非白屏
        object.put("detectResult", detectResult);
        //js log
        object.put("message", consoleList.toString());

        return object;
    }

}
