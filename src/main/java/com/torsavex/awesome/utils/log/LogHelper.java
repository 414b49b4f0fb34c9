/*
 * Provides a static logging facade that forwards each call to a Printer. The Printer formats the
 * message with Locale.US and prefixes it with the thread name and the first stack frame outside
 * LogHelper.java, written as Class.method(File:line). It then writes the result to
 * android.util.Log at the matching level. The tag is a one-shot per-thread value set through
 * tag(), or the custom tag when no one-shot tag is set. Because tag() stores its value on the
 * Printer instance it returns, the tag applies only to a log call made on that returned Printer,
 * as in tag("x").i(...).
 */
package com.torsavex.awesome.utils.log;

import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Locale;

public class LogHelper {
    private static Printer printer = null;

    @Nullable
    private static String customTag = null;
    public static final LogHelper instance = new LogHelper();

    public final
    @Nullable
    String getCustomTag() {
        return customTag;
    }


    private LogHelper() {
    }

    /**
     * When printer is null, each call creates a new Default, so one-shot state stored on one
     * instance is not seen by the next static call.
     */
    private static final Printer getPrinter() {
        Printer p = printer;
        if (p == null) {
            p = new Default();
        }
        return p;
    }

    /**
     * Logs at DEBUG through Printer.d3.
     */
    public static final void d2(String formatter, Object... args) {
        getPrinter().d3(formatter, args);
    }


    public static final void error(String formatter, Object... args) {
        getPrinter().error(formatter, args);
    }


    public static final void i(String formatter, Object... args) {
        getPrinter().i(formatter, args);
    }

    /**
     * Returns the printer with a one-shot tag set for the current thread; make the next log call
     * on this returned object.
     */
    public static final @Nullable
    Printer tag(String tag) {
        return getPrinter().tag(tag);
    }

    public static final void w(String formatter, Object... args) {
        getPrinter().w(formatter, args);
    }

    /**
     * tag() sets a tag for the next log call made on the same printer and thread.
     */
    public interface Printer {
        void d3(String formatter, Object... args);

        void error(String formatter, Object... args);

        Printer tag(String tag);

        void i(String formatter, Object... args);

        void w(String formatter, Object... args);

    }

    public static final class Default implements Printer {

        public static final class Companion {
            public static String format(String formatter, boolean needCaller, Object... args) {
                String msg;
                try {
                    // A bad format string or mismatched arguments produce a fixed placeholder
                    // message instead of an exception.
                    msg = String.format(Locale.US, formatter, args);
                } catch (Exception e) {
                    msg = "your messages have error";
                }

                // Every frame whose file is LogHelper.java is skipped, including the nested
                // Default and Companion classes, so the first frame left is the code that called
                // the logger.
                StackTraceElement[] sts = (new Throwable()).fillInStackTrace().getStackTrace();
                String caller = "<unknown>";
                String tag = caller;
                int i = 0;

                String simpleClassName;
                for (int length = sts.length; i < length; ++i) {
                    StackTraceElement st = sts[i];
                    simpleClassName = st.getFileName();
                    if (!"LogHelper.java".equals(simpleClassName)) {
                        String fullClassName = st.getClassName();
                        // 46 and 36 are the characters '.' and '$', so "com.a.Outer$Inner" is cut
                        // down to "Inner".
                        String className = fullClassName.substring(fullClassName.lastIndexOf(46) + 1);
                        String tempClassName = className.substring(className.lastIndexOf(36) + 1);
                        // For example, "Inner.onClick(Outer.java:42)".
                        tag = tempClassName + "." + st.getMethodName() + "(" + simpleClassName + ":" + st.getLineNumber() + ")";
                        if (needCaller) {
                            try {
                                // The next frame down is whoever called the logging method. If no
                                // such frame exists, the exception is caught and "caller error" is
                                // used. The file name shown is the logging frame's, not the
                                // caller's.
                                StackTraceElement cst = sts[i + 1];
                                String callerClassName = cst.getClassName();
                                String callerTempClassName = callerClassName.substring(callerClassName.lastIndexOf(46) + 1);
                                String callerName = callerTempClassName.substring(callerTempClassName.lastIndexOf(36) + 1);
                                caller = callerName + "." + cst.getMethodName() + "(" + simpleClassName + ":" + cst.getLineNumber() + ")";
                            } catch (Exception e) {
                                caller = "caller error";
                            }
                        }
                        // The loop stops at the first frame that qualifies; if none does, the tag
                        // stays "<unknown>".
                        break;
                    }
                }

                if (needCaller) {
                    // For example, "[main] Inner.onClick(Outer.java:42): hello".
                    simpleClassName = String.format(Locale.US, "[%s] %s(caller %s): %s", Thread.currentThread().getName(), tag, caller, msg);
                } else {
                    simpleClassName = String.format(Locale.US, "[%s] %s: %s", Thread.currentThread().getName(), tag, msg);
                }

                return simpleClassName;
            }


            public static String formatDefault(String formatter, Object... args) {
                return format(formatter, false, args);
            }

        }

        /**
         * These ThreadLocals hold the one-shot tag and caller flag separately for each thread and
         * each Default instance.
         */
        private final ThreadLocal tagHolder = new ThreadLocal();
        private final ThreadLocal flagHolder = new ThreadLocal();

        /**
         * The stored tag is read and then removed, so it is used once; without one, the custom tag
         * is used, which may be null.
         */
        private final String resolveTag() {
            String res = (String) this.tagHolder.get();
            String result;
            if (res != null) {
                this.tagHolder.remove();
                result = res;
            } else {
                result = LogHelper.instance.getCustomTag();
            }

            return result;
        }

        /**
         * Every branch calls both resolveTag and consumeCallerFlag, so both one-shot values are
         * cleared whatever the level; an unknown level logs at DEBUG.
         */
        private final void logWithLevel(int level, String formatter, Object... args) {
            switch (level) {
            case Log.VERBOSE:
                Log.v(this.resolveTag(), LogHelper.Default.Companion.format(formatter, this.consumeCallerFlag(), args));
                break;
            case Log.DEBUG:
                Log.d(this.resolveTag(), LogHelper.Default.Companion.format(formatter, this.consumeCallerFlag(), args));
                break;
            case Log.INFO:
                Log.i(this.resolveTag(), LogHelper.Default.Companion.format(formatter, this.consumeCallerFlag(), args));
                break;
            case Log.WARN:
                Log.w(this.resolveTag(), LogHelper.Default.Companion.format(formatter, this.consumeCallerFlag(), args));
                break;
            case Log.ERROR:
                Log.e(this.resolveTag(), LogHelper.Default.Companion.format(formatter, this.consumeCallerFlag(), args));
                break;
            case Log.ASSERT:
                Log.wtf(this.resolveTag(), LogHelper.Default.Companion.format(formatter, this.consumeCallerFlag(), args));
                break;
            default:
                Log.d(this.resolveTag(), LogHelper.Default.Companion.format(formatter, this.consumeCallerFlag(), args));
            }

        }

        /**
         * The flag is read and then cleared; when nothing is stored, the result is false and no
         * caller is shown.
         */
        private final boolean consumeCallerFlag() {
            Object res = this.flagHolder.get();
            boolean bool;
            if (res != null) {
                this.flagHolder.remove();
                bool = (Boolean) res;
            } else {
                bool = false;
            }

            return bool;
        }

        @Override
        public void d3(String formatter, Object... args) {
            this.logWithLevel(Log.DEBUG, formatter, args);
        }

        @Override
        public void error(String formatter, Object... args) {
            this.logWithLevel(Log.ERROR, formatter, args);
        }

        @Override
        public Printer tag(String tag) {
            // The tag is stored only for the current thread, so tags set on other threads do not
            // affect it.
            this.tagHolder.set(tag);
            return this;
        }

        @Override
        public void i(String formatter, Object... args) {
            this.logWithLevel(Log.INFO, formatter, args);
        }

        @Override
        public void w(String formatter, Object... args) {
            this.logWithLevel(Log.WARN, formatter, args);
        }

    }
}
