// Stand-in for Tencent Bugly's CrashReport (crash reporting; its report server can't be reached):
// a plain stand-in. Init keeps the settings and puts a handler in front of the thread's default
// uncaught-exception handler that gives the app's CrashHandleCallback its turn and then hands the
// crash on; nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";
    public static final int CRASHTYPE_JAVA_CRASH = 0;

    private static volatile UserStrategy strategy;
    private static volatile boolean handlerInstalled;

    public static class CrashHandleCallback {
        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private final Context context;
        private CrashHandleCallback crashHandleCallback;
        private String appVersion;
        private String appPackageName;
        private String appChannel;
        private long appReportDelay;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public void setCrashHandleCallback(CrashHandleCallback crashHandleCallback) {
            this.crashHandleCallback = crashHandleCallback;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppReportDelay(long appReportDelay) {
            this.appReportDelay = appReportDelay;
        }
    }

    public static void initCrashReport(Context context, UserStrategy userStrategy) {
        initCrashReport(context, null, false, userStrategy);
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        strategy = userStrategy;
        Log.i(TAG, "crash report set up locally; appId " + appId + ", nothing is uploaded");
        synchronized (CrashReport.class) {
            if (handlerInstalled) {
                return;
            }
            handlerInstalled = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                UserStrategy current = strategy;
                if (current != null && current.crashHandleCallback != null) {
                    try {
                        // Bugly also calls onCrashHandleStart2GetExtraDatas and attaches what both
                        // callbacks return to the report it uploads; this stub calls only
                        // onCrashHandleStart and discards the map it returns.
                        current.crashHandleCallback.onCrashHandleStart(CRASHTYPE_JAVA_CRASH, throwable.getClass().getName(),
                                String.valueOf(throwable.getMessage()), Log.getStackTraceString(throwable));
                    } catch (Throwable ignored) {
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * This setter and the two after it keep nothing in this stub, whereas in Bugly they label the
     * crash reports it uploads.
     */
    public static void setUserId(String id) {
    }

    public static void setUserSceneTag(Context context, int tagId) {
    }

    public static void setIsDevelopmentDevice(Context context, boolean isDevelopmentDevice) {
    }

    public static void testJavaCrash() {
        throw new RuntimeException("test Java crash");
    }
}
