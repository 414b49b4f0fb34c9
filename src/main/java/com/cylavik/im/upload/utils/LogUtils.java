/*
 * Logging entry point whose empty body discards every message.
 */
package com.cylavik.im.upload.utils;

public class LogUtils {

    public static void logMessage(String TAG, String message) {
    }
}
