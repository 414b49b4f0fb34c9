/*
 * Gives every implementing class one shared Logger tagged "UploadV2" through a default method.
 * That Logger writes to Android's Log at debug, info or error level.
 */
package com.torsavex.awesome.file.upload2.log;

import android.util.Log;

/**
 * Gives the upload classes their logger: each implementer logs under the "UploadV2" tag.
 */
public interface UploadLogger {

    Logger LOGGER = new Logger("UploadV2");

    default Logger getUploadLogger() {
        return LOGGER;
    }

    final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            // String.valueOf writes a null message as the text "null".
            Log.d(tag, String.valueOf(message));
        }

        public void info(String message) {
            Log.i(tag, String.valueOf(message));
        }

        public void error(String message) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
