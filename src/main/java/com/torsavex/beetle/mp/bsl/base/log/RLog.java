/*
 * Writes each tagged message to logcat and hands a time-stamped copy to RLogRunnable on a
 * background thread, as long as the message passes the level filter. The threshold is set in the
 * static block from the build type: verbose for debug builds and warning otherwise. Callers use
 * the public debug, info and error methods, which capture their caller's stack frame before
 * delegating to log.
 */
package com.torsavex.beetle.mp.bsl.base.log;

import android.util.Log;

import com.torsavex.awesome.utils.android.PackageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class RLog {

    public enum LogType {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARNING(Log.WARN),
        ERROR(Log.ERROR),
        FATAL(Log.ASSERT);

        private final int type;

        LogType(int type) {
            this.type = type;
        }

        public int value() {
            return type;
        }
    }

    /**
     * A single worker thread, so queued RLogRunnable tasks run one at a time in the order they
     * were submitted.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    private static final String className = RLog.class.getName();

    private static LogType logLevel = LogType.WARNING;

    /**
     * Maps android.util.Log priority values back to the names printed in formatted lines; ASSERT
     * is shown as FATAL.
     */
    private static HashMap<Integer, String> levelNames;

    static {
        levelNames = new HashMap<>();
        levelNames.put(Log.VERBOSE, "VERBOSE");
        levelNames.put(Log.DEBUG, "DEBUG");
        levelNames.put(Log.INFO, "INFO");
        levelNames.put(Log.WARN, "WARNING");
        levelNames.put(Log.ERROR, "ERROR");
        levelNames.put(Log.ASSERT, "FATAL");

        // setLogType logs through info, so it must run after levelNames is filled.
        if (!PackageUtil.getDebug()) {
            setLogType(LogType.WARNING);
        } else {
            setLogType(LogType.VERBOSE);
        }
    }

    private RLog() {
    }

    private static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    public static int debug(String tag, String msg) {
        // Index 3 skips the stack-walking frames and this method itself, reaching the method that
        // called debug; through RLogUtil, that is RLogUtil.debug.
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        return log(LogType.DEBUG.value(), tag, msg, caller);
    }

    public static int error(String tag, String msg) {
        // Error messages reach logcat twice: once here under this class's name, and again through
        // log under the caller's tag.
        Log.e(className, msg);
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        return log(LogType.ERROR.value(), tag, msg, caller);
    }

    private static String formatDate(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date());
    }

    private static String formatMessage(int level, String tag, String msg) {
        // Builds a line such as "yyyy-MM-dd HH:mm:ss INFO/net  ok  " for level INFO, tag "net" and
        // message "ok", with two trailing spaces.
        String dateTime = formatDate("yyyy-MM-dd HH:mm:ss");
        String levelName = levelNames.get(level);

        msg = msg + "  ";

        return dateTime + " " + levelName + "/" + tag + "  " + msg;
    }

    public static int info(String tag, String msg) {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        return log(LogType.INFO.value(), tag, msg, caller);
    }

    private static int log(int logType, String tag, String msg, StackTraceElement caller) {
        // In a release build the level is WARNING (5), so DEBUG (3) falls below it and also below
        // WARNING, and -1 is returned. If the level is raised to ERROR (6) in a release build,
        // WARNING (5) still gets through because the inner test fails.
        if (logType < logLevel.value()) {
            // outside debug builds, warnings and above are logged regardless of the level
            if (PackageUtil.getDebug() || logType < LogType.WARNING.value()) {
                return -1;
            }
        }
        RLogRunnable runnable = new RLogRunnable(formatMessage(logType, tag, msg));
        runAsync(runnable);

        // Returns Log.println's result; -1 from the check above marks a filtered message.
        return Log.println(logType, tag, msg);
    }

    /**
     * Applies to later calls only. The change is logged at INFO, which is itself filtered when the
     * new level is above INFO.
     */
    public static void setLogType(LogType logType) {
        RLog.logLevel = logType;
        info(className, "logType: " + logType);
    }

}
