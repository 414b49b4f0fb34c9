/*
 * Decides whether the device is a particular work phone build. isWorkPhone first checks the
 * build's incremental version for "EP.GZ". Failing that, checkModDevice reads the
 * ro.product.mod_device property through a getprop process. Only if that property contains "_gz"
 * does hasWorkSignature hash the certificates of the "android" system package and compare them
 * with a fixed Base64 value. Nothing is cached, so each call repeats the property read and the
 * hashing.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 判断是否是EP.GZ手机
 *
 */
public class MiDeviceManager {

    private static final String TAG = "MiDeviceManager";

    private static boolean checkModDevice(Context context) {
        // getSystemProperty returns null on an IO failure. String.valueOf turns that into the text
        // "null", which fails the "_gz" check instead of throwing.
        String modDevicePro = String.valueOf(getSystemProperty("ro.product.mod_device"));
        android.util.Log.i("", "MiDeviceManager.checkWorkPhone:" + "modDevicePro:" + modDevicePro);
        if (modDevicePro.contains("_gz")) {
            return hasWorkSignature(context);
        }
        return false;
    }

    private static boolean hasWorkSignature(Context context) {
        PackageInfo packageInfo = null;
        try {
            // The package named "android" is the system framework, so its certificates are the
            // ones the platform was signed with. A failed lookup counts as not a work phone.
            packageInfo = context.getPackageManager().getPackageInfo("android", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
            return false;
        }
        if (packageInfo == null) {
            com.tencent.mars.xlog.Log.i("MiDeviceManager.checkWorkPhone:", "packageInfo:packageInfo is null");
            return false;
        }
        com.tencent.mars.xlog.Log.i("MiDeviceManager.checkWorkPhone:", "packageInfo:" + packageInfo.toString());
        // Returns true at the first certificate whose digest matches, and false when none match. A
        // missing digest algorithm also yields false.
        for (Signature signInfo : packageInfo.signatures) {
            MessageDigest messageDigest = null;
            try {
                // "SHA" names SHA-1 in the standard Java algorithm list.
                messageDigest = MessageDigest.getInstance("SHA");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
                return false;
            }
            if (messageDigest == null) {
                continue;
            }
            messageDigest.update(signInfo.toByteArray());
            // Base64.DEFAULT ends the encoded text with a line break, and contains still finds the
            // fixed value with that break present.
            String  currentSignature = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
            com.tencent.mars.xlog.Log.i("MiDeviceManager.checkWorkPhone:", "currentSignature:" + currentSignature);
            if (currentSignature != null && currentSignature.contains("e23HB5w0c5zoEVlxn7XrYdKgMiU=")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为工作手机：系统版本号包含EP.GZ，
     * 或者ro.product.mod_device包含_gz且系统签名匹配
     */
    public static boolean isWorkPhone(Context context) {
        // String.valueOf turns a null INCREMENTAL into "null", so the contains check cannot throw.
        String versionIncremental = String.valueOf(Build.VERSION.INCREMENTAL);
        com.tencent.mars.xlog.Log.i("MiDeviceManager.checkWorkPhone:", "versionIncremental:" + versionIncremental);
        if (versionIncremental.contains("EP.GZ")) {
            return true;
        }
        return checkModDevice(context);
    }

    /**
     * Runs getprop and joins its output lines with "\n", stopping at any line that is exactly
     * "null" and dropping the final trailing newline. One line of output gives that line, and no
     * output gives an empty string. Returns null on IOException. The reader is closed and the
     * process destroyed on every path.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while ((line = input.readLine()) != null) {
                if ("null".equals(line)) break;
                sb.append(line).append("\n");
            }
            if (sb.length() >= 1) {
                sb.deleteCharAt(sb.length() - 1);
            }
            return sb.toString();
        } catch (IOException ex) {
            ex.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, ex, "");
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
    }
}
