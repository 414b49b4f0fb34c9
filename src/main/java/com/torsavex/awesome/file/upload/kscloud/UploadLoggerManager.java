/*
 * Lazily created singleton holding the IUploadLogger used by the upload classes. By default it
 * writes to Android Log, with the tag tech-upload for info and warnings.
 */
package com.torsavex.awesome.file.upload.kscloud;

import android.util.Log;

public class UploadLoggerManager {

    private volatile static UploadLoggerManager instance;

    private static IUploadLogger defaultLogger = new IUploadLogger() {
        @Override
        public void info(String msg) {
            logInfo("tech-upload", msg);
        }

        @Override
        public void error(String msg, Throwable throwable) {
            // The message is used as the Log tag and the throwable's own message as the log text.
            Log.e(msg, throwable.getMessage(), throwable);
        }

        @Override
        public void warn(String msg) {
            logWarn("tech-upload", msg);
        }

        public void logInfo(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void logWarn(String tag, String msg) {
            Log.w(tag, msg);
        }
    };

    private IUploadLogger logger = defaultLogger;

    private UploadLoggerManager() {
    }

    public static UploadLoggerManager getInstance() {
        if (instance == null) {
            synchronized (UploadController.class) {
                if (instance == null) {
                    instance = new UploadLoggerManager();
                }
            }
        }
        return instance;
    }

    public IUploadLogger getLogger() {
        // Falls back to the default logger whenever the field is null.
        if (logger == null) {
            synchronized (this) {
                if (logger == null) {
                    logger = defaultLogger;
                }
            }
        }
        return logger;
    }
}
