/*
 * Thin public entry points to the package-private RLog; debug always logs under the fixed tag
 * "sample-log".
 */
package com.torsavex.beetle.mp.bsl.base.log;

public final class RLogUtil {
    public static void debug(String text) {
        RLog.debug("sample-log", text);
    }

    public static void error(String tag, String text) {
        RLog.error(tag, text);
    }
}
