/*
 * Detects the ROM by running getprop: isFlyme fetches the build display id through
 * getSystemProperty and checks it for the substring "flyme". getSystemProperty starts one process
 * per call and reads only the first output line. In finally it closes the reader and destroys the
 * process whenever they were created.
 */
package com.cylavik.im.rtc.widget.rom;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {
    public static boolean isFlyme() {
        String displayId = getSystemProperty("ro.build.display.id");
        // A null or empty value counts as no match. This includes the null that getSystemProperty
        // returns when getprop fails.
        if (TextUtils.isEmpty(displayId)) {
            return false;
        }
        return displayId.contains("flyme") || displayId.toLowerCase().contains("flyme");

    }

    /**
     * 通过 getprop 读取系统属性，读取失败时返回 null
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        java.lang.Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.printErrStackTrace("RomUtils", ex, "");
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.printErrStackTrace("RomUtils", e, "");
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
}
