/*
 * Error and debug log helpers that prefix each message as "❖ <process>/<module>  ❖  <message>",
 * taking the process name from ProcessUtils.
 */
package com.torsavex.awesome.apm.util;

import android.util.Log;

/**
 * 为日志添加进程名前缀------   »»»»»»   进程名：所属模块名
 */
public class LogX {
    public static void logError(String logFlags, String moduleName, String message){
        // If the process name cannot be read, String.format prints it as "null".
        Log.e(logFlags, String.format("❖ %s/%s  ❖  %s", ProcessUtils.getProcessName(), moduleName, message));
    }

    public static void logDebug(String logFlags, String moduleName, String message) {
        Log.d(logFlags, String.format("❖ %s/%s  ❖  %s", ProcessUtils.getProcessName(), moduleName, message));
    }
}
