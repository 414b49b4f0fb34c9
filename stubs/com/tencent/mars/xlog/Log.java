// Stand-in for Tencent Mars xlog's Log (the native log library is not served): the calls the app
// makes are handed on to the installed LogImp (Xlog), or to android.util.Log when none is set.
package com.tencent.mars.xlog;

/**
 * Each call formats its message and hands it to the installed LogImp; passing null to setLogImp
 * restores the android.util.Log default, a null format logs an empty string, and a format that
 * fails to apply logs the format string as it stands.
 */
public class Log {

    public interface LogImp {
        void logD(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderClose();

        void appenderFlush(boolean isSync);
    }

    private static final LogImp DEFAULT = new LogImp() {
        @Override public void logD(String tag, String msg) { android.util.Log.d(tag, msg); }
        @Override public void logI(String tag, String msg) { android.util.Log.i(tag, msg); }
        @Override public void logW(String tag, String msg) { android.util.Log.w(tag, msg); }
        @Override public void logE(String tag, String msg) { android.util.Log.e(tag, msg); }
        @Override public void appenderClose() { }
        @Override public void appenderFlush(boolean isSync) { }
    };

    private static volatile LogImp logImp = DEFAULT;

    public static void setLogImp(LogImp imp) {
        logImp = imp == null ? DEFAULT : imp;
    }


    public static void appenderClose() {
        logImp.appenderClose();
    }

    public static void appenderFlush(boolean isSync) {
        logImp.appenderFlush(isSync);
    }

    public static void d(String tag, String format, Object... args) {
        logImp.logD(tag, format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        logImp.logI(tag, format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        logImp.logW(tag, format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        logImp.logE(tag, format(format, args));
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        String msg = format(format, args);
        logImp.logE(tag, msg + "  " + android.util.Log.getStackTraceString(tr));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }
}
