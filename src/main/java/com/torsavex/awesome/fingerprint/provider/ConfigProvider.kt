/*
 * Returns the saved fingerprint string. The internal file comes first. The external file is read
 * only when the internal value is missing or blank and Providers reports storage as usable;
 * otherwise the result is null.
 */
package com.torsavex.awesome.fingerprint.provider

import android.content.Context
import android.os.Environment
import android.util.Log
import com.torsavex.awesome.fingerprint.FpLog
import java.io.File

/**
 * Reads the fingerprint that WriteConfigTask stored: the app's internal file first, then the
 * external copy when external storage may be used.
 */
internal object ConfigProvider {
    const val INSIDE_FILE_NAME = "fingerprint_config"
    const val EXTERNAL_FILE_NAME = "38sa89a8sda9"
    private const val EXTERNAL_DIR = "/cylavik/data/.a0f89"

    fun readFingerprint(context: Context): String? {
        val insideFile = File(context.filesDir, INSIDE_FILE_NAME)
        val inside = readQuietly(insideFile)
        if (!inside.isNullOrBlank()) {
            return inside
        }
        // The external value is returned as read, blank or not; a missing or unreadable external
        // file gives null.
        if (Providers.isStorageAvailable(context)) {
            val externalFile = File(File(Environment.getExternalStorageDirectory(), EXTERNAL_DIR), EXTERNAL_FILE_NAME)
            return readQuietly(externalFile)
        }
        return null
    }

    private fun readQuietly(file: File): String? {
        // A missing path or a directory gives null without logging; a read exception is logged and
        // also gives null.
        if (!file.isFile) {
            return null
        }
        return try {
            Providers.readFile(file)
        } catch (e: Exception) {
            FpLog.logError("ConfigProvider read fileName:%s, error:%s", file.name, Log.getStackTraceString(e))
            null
        }
    }
}
