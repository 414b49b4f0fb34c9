/*
 * Writes tagged Android log lines: debug lines only when FPManager.isEnableLog is true, error
 * lines always. Arguments go through String.format only when some are given.
 */
package com.torsavex.awesome.fingerprint

import android.util.Log

object FpLog {
    private val TAG = "GZ-Fingerprint"

    fun logDebug(format: String, vararg args: Any) {
        if (!FPManager.isEnableLog) {
            return
        }
        if (args.isEmpty()) {
            Log.d(TAG, format)
        } else {
            Log.d(TAG, String.format(format, *args))
        }
    }

    fun logError(format: String, vararg args: Any) {

        if (args.isEmpty()) {
            Log.e(TAG, format)
        } else {
            Log.e(TAG, String.format(format, *args))
        }
    }
}
