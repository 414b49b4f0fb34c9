/*
 * Static logging helpers over android.util.Log, all gated by the public enabled flag, which
 * callers can change at run time. Null messages are dropped without logging. logLong splits long
 * text into chunks of maxChunkLength characters and tags each chunk with the tag, an asterisk and
 * the chunk index. logException logs the message, prints the stack trace and writes the trace and
 * its causes into a local writer.
 */
package com.altavio.eimapp.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class LoggerUtil {
    public static boolean enabled = true;
    public static List<Object> logHistory = new ArrayList();
    private static int maxChunkLength = 2000;

    public static void debug(String tag, String msg) {
        if (isEnabled() && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isEnabled() && msg != null) {
            Log.e(tag, msg);
        }
    }

    public static void logException(String tag, Throwable throwable) {
        // The enabled check happens inside error; a throwable with a null message logs nothing on
        // this line.
        error(tag, throwable.getMessage());
        if (isEnabled()) {
            throwable.printStackTrace();
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
            cause.printStackTrace(printWriter);
        }
        printWriter.close();
    }

    public static void info(String tag, String msg) {
        if (isEnabled() && msg != null) {
            Log.i(tag, msg);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 按maxChunkLength分段输出长日志，最多输出100段
     */
    public static void logLong(String tag, String msg) {
        if (isEnabled() && msg != null) {
            int length = msg.length();
            int start = 0;
            int end = maxChunkLength;
            // With chunks of 2000 and a 4500-character message, it logs 0..1999 as tag*0,
            // 2000..3999 as tag*1 and 4000..4499 as tag*2. Text beyond 100 chunks (200000
            // characters) is not logged.
            for (int i = 0; i < 100; i++) {
                if (length <= end) {
                    Log.v(tag + "*" + i, msg.substring(start, length));
                    return;
                }
                Log.v(tag + "*" + i, msg.substring(start, end));
                start = end;
                end = maxChunkLength + end;
            }
        }
    }
}
