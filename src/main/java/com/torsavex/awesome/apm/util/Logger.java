/*
 * Debug logger under the tag PerformanceMonitor that prefixes each message with the thread name
 * and the caller's file, method and line, e.g. "main[Foo.java:load:42]text".
 */
package com.torsavex.awesome.apm.util;

import android.util.Log;

public class Logger {
    
    static String fileName;
    static String methodName;
    static int lineNumber;
    static String TAG = "PerformanceMonitor";
    private static boolean enabled = true;

    private static String buildMessage(String message) {
        return Thread.currentThread().getName() + "[" + fileName + ":" + methodName + ":" + lineNumber + "]" + message;
    }

    /**
     * Synchronized because the caller details live in shared static fields that are written here
     * and then read by buildMessage.
     */
    public static synchronized void debug(String message) {
        if (!enabled) {
            return;
        }
        captureCallerInfo(new Throwable().getStackTrace());
        Log.d(TAG, buildMessage(message));
    }
    private static void captureCallerInfo(StackTraceElement[] stackTrace) {
        // Index 0 is debug itself, where the Throwable was created, so index 1 is its caller.
        fileName = stackTrace[1].getFileName();
        methodName = stackTrace[1].getMethodName();
        lineNumber = stackTrace[1].getLineNumber();
    }
}
