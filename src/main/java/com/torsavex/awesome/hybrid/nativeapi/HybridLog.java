package com.torsavex.awesome.hybrid.nativeapi;

import android.util.Log;

import java.util.Locale;

/**
 * Static logging facade. Every call goes through one Printer, which is created on first use.
 */
public class HybridLog {

    private static String tag = "HybridLog";
    /**
     * This is compared against android.util.Log priorities, so setting Log.DEBUG lets debug()
     * messages through.
     */
    public static int logLevel = Log.ERROR; //可根据需要设置，默认打印ERROR及以上级别的log

    static String getTag() {
        return tag;
    }

    /**
     * Add a log message with {@link Log#DEBUG} level.
     *
     * @param message Message you would like logged. It supports formatting.
     * @param args    Arguments referenced by the format specifiers in the format string. If there
     *                are more arguments than format specifiers, the extra arguments are ignored.
     */
    public static void debug(String message, Object... args) {
        ensurePrinter();
        printer.debug(message, args);
    }

    /**
     * Add a log message with {@link Log#ERROR} level.
     *
     * @param message Message you would like logged. It supports formatting.
     * @param args    Arguments referenced by the format specifiers in the format string.
     */
    public static void error(String message, Object... args) {
        ensurePrinter();
        printer.error(message, args);
    }

    public static interface Printer {

        void debug(String message, Object... args);

        void error(String message, Object... args);
    }

    static class Default implements Printer {

        private final ThreadLocal<String> localTag = new ThreadLocal<>();

        /**
         * If the format string fails, the exception is printed and the unformatted message is
         * logged, so the log call never throws here.
         */
        private static String formatMessage(String message, Object... args) {
            //noinspection ConstantConditions
            if (args != null) {
                try {
                    message = String.format(Locale.US, message, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String caller = "<unknown>";
            // Walk up the stack looking for the first caller outside of HybridLog.
            // It will be at least two frames up, so start there.
            final Throwable throwable = new Throwable().fillInStackTrace();
            final StackTraceElement[] stackTrace = throwable.getStackTrace();
            for (int i = 2; i < stackTrace.length; i++) {
                final String fileName = stackTrace[i].getFileName();
                // Frames are matched by file name, so every class in HybridLog.java, including
                // Default, is skipped.
                if (!"HybridLog.java".equals(fileName)) {
                    // Class name.
                    String callerClassName = stackTrace[i].getClassName();
                    // Strips the package and then any outer class, e.g. "a.b.Outer$Inner" becomes
                    // "Inner".
                    callerClassName =
                            callerClassName.substring(callerClassName.lastIndexOf('.') + 1);
                    callerClassName =
                            callerClassName.substring(callerClassName.lastIndexOf('$') + 1);

                    // Method name.
                    final String methodName = stackTrace[i].getMethodName();

                    caller =
                            callerClassName
                                    + "."
                                    + methodName
                                    + "("
                                    + fileName
                                    + ":"
                                    + stackTrace[i].getLineNumber()
                                    + ")";
                    break;
                }
            }

            return String.format(
                    Locale.US,
                    "[%s] %s: %s",
                    Thread.currentThread().getName(),
                    caller,
                    message);
        }

        /**
         * A thread-local tag applies to one log call only. It is removed once read, and later
         * calls fall back to the shared tag.
         */
        private String resolveTag() {
            final String tag = localTag.get();
            if (tag != null) {
                localTag.remove();
                return tag;
            }

            return HybridLog.getTag();
        }

        private void printLog(int priority, String message, Object... args) {
            // Filtering happens before formatting, so dropped messages cost no formatting and no
            // stack walk.
            if (priority < logLevel) {
                return;
            }
            switch (priority) {
                case Log.ASSERT:
                    Log.wtf(resolveTag(), formatMessage(message, args));
                    break;
                case Log.ERROR:
                    Log.e(resolveTag(), formatMessage(message, args));
                    break;
                case Log.WARN:
                    Log.w(resolveTag(), formatMessage(message, args));
                    break;
                case Log.INFO:
                    Log.i(resolveTag(), formatMessage(message, args));
                    break;
                case Log.VERBOSE:
                    Log.v(resolveTag(), formatMessage(message, args));
                    break;
                case Log.DEBUG:
                // Any unrecognised priority is written as a debug log.
                default:
                    Log.d(resolveTag(), formatMessage(message, args));
                    break;
            }
        }

        @Override
        public void debug(String message, Object... args) {
            printLog(Log.DEBUG, message, args);
        }

        @Override
        public void error(String message, Object... args) {
            printLog(Log.ERROR, message, args);
        }
    }

    private static Printer printer;

    /**
     * Lazily created on the first debug or error call.
     */
    private static void ensurePrinter() {
        if (printer == null) {
            printer = new Default();
        }
    }
}
