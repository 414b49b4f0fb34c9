/*
 * Returns the current process name, read from /proc/self/cmdline and cached in a static field
 * after the first successful read.
 */
package com.torsavex.awesome.apm.util;

import android.text.TextUtils;

import java.io.FileInputStream;

public class ProcessUtils {

    private static String processName;

    /**
     * 获取进程名称
     */
    public static String getProcessName() {

        // A null or empty result is not cached, so a failed read is retried on the next call.
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessName();
        }

        return processName;
    }

    /**
     * 读取进程名称
     */
    private static String readProcessName() {
        FileInputStream in = null;
        String processName = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];

            int len = 0;
            int b;
            // cmdline holds NUL-separated arguments, so reading stops at the first zero byte, at
            // end of stream (-1) or after 256 bytes, keeping only the first argument.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }

            if (len > 0) {
                processName = new String(buffer, 0, len, "UTF-8");
                return processName;
            }
            return null;
        } catch (Throwable throwable) {
        } finally {
            // A read error falls through to return null, and an error while closing is ignored.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Throwable throwable) {
            }
        }
        return null;
    }
}
