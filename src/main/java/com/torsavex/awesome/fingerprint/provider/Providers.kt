/*
 * Holds stateless helpers for storing a device identifier: a check for usable external storage,
 * reading and writing a whole file as one string, and a plausibility test for an IMEI value.
 * readFile and writeFile log any failure and rethrow it wrapped in a RuntimeException, so callers
 * must catch it. Errors while closing are only logged.
 */
package com.torsavex.awesome.fingerprint.provider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import com.torsavex.awesome.fingerprint.FPManager
import com.torsavex.awesome.fingerprint.FpLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

/**
 * @filename com.torsavex.awesome.fingerprint.provider.Providers
 */
object Providers {

    /**
     * These values are matched case-insensitively in isValidImei, so "NULL" or "Unknown" are
     * rejected as well.
     */
    private val invalidImeis = arrayOf("null", "unknown")

    private fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun isStorageAvailable(context: Context): Boolean {
        // All three conditions must hold. FPManager.isLegacyTargetSdk is checked first, so the
        // permission and the mount state are only queried when it is true.
        return FPManager.isLegacyTargetSdk
                && hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    fun readFile(location: File): String {
        var raf: RandomAccessFile? = null
        try {
            raf = RandomAccessFile(location, "r")
            // The whole file is read into one buffer sized from its length, so an empty file gives
            // an empty string.
            val bytes = ByteArray(raf.length().toInt())
            raf.readFully(bytes)
            // Kotlin's String(ByteArray) decodes as UTF-8, the same charset toByteArray() uses in
            // writeFile, so text round-trips unchanged.
            return String(bytes)
        } catch (e: Exception) {
            FpLog.logError("read error:%s", Log.getStackTraceString(e))
            throw RuntimeException("Providers#read error", e)
        } finally {
            try {
                raf?.close()
            } catch (e: IOException) {
                FpLog.logError("read closeRafError:%s", Log.getStackTraceString(e))
            }
        }
    }

    fun writeFile(location: File, id: String) {
        var fos: FileOutputStream? = null
        try {
            // Opening without append truncates any existing content, so afterwards the file holds
            // only id.
            fos = FileOutputStream(location)
            fos.write(id.toByteArray())
        } catch (e: Exception) {
            FpLog.logError("save error:%s", Log.getStackTraceString(e))
            throw RuntimeException("Providers#save error", e)
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
                FpLog.logError("save closeFosError:%s", Log.getStackTraceString(e))
            }
        }
    }

    internal fun isValidImei(imei: String?): Boolean {
        if (TextUtils.isEmpty(imei)) {
            return false
        } else if (imei!!.all { it == imei[0] }) {
            return false //依次循环imei的每个字符，判断是否全是相同的字符
        } else if (invalidImeis.any { it.equals(imei, true) }) {
            return false //比较是否是非法imei
        }
        return true
    }

}
