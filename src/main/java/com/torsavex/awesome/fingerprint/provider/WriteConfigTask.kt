/*
 * Writes one string off the main thread, first to an app-internal file and then, when external
 * storage is usable, to a second file under a fixed directory on external storage. The two writes
 * are independent, so a failure in one does not stop the other. After a failed write, any partly
 * written file is deleted. The optional callback runs on the main thread once both attempts
 * finish, whether or not they succeeded.
 */
package com.torsavex.awesome.fingerprint.provider

import android.annotation.SuppressLint
import android.content.Context
import android.os.AsyncTask
import android.os.Environment
import android.util.Log
import com.torsavex.awesome.fingerprint.FpLog
import java.io.File

/**
 * 使用异步任务来存储配置文件
 * @param context 上下文
 * @param insideFileName 应用内部存储的文件名
 * @param externalFileName 外部存储的文件名
 * @param callback 存储完成的回调
 */
internal class WriteConfigTask(
    @SuppressLint("StaticFieldLeak")
    private val context: Context,
    private val insideFileName: String,
    private val externalFileName: String,
    private val callback: (() -> Unit)?
) : AsyncTask<String, Void?, Unit>() {

    override fun doInBackground(vararg data: String) {
        // Callers must pass at least one string to execute(); only the first one is written.
        val content: String = data[0]
        FpLog.logDebug("WriteConfigTask-internal fileName:%s, content:%s", insideFileName, content)
        // context.filesDir is app-private storage, so this write needs no permission.
        val textFile = File(context.filesDir, insideFileName)
        try {
            Providers.writeFile(textFile, content)
        } catch (e: Exception) {
            FpLog.logError(
                "WriteConfigTask internal fileName:%s, error:%s",
                insideFileName,
                Log.getStackTraceString(e)
            ) //删除内部文件
            // Removes a truncated or partial file so that a later readFile does not return
            // half-written content.
            try {
                if (textFile.exists() && textFile.isFile) {
                    textFile.delete()
                }
            } catch (ee: Exception) {
                FpLog.logError(
                    "WriteConfigTask internal delete fileName:%s, error:%s",
                    insideFileName,
                    Log.getStackTraceString(e)
                )
            }
        }
        // Follows Providers.isStorageAvailable: the legacy SDK flag, the write permission and
        // mounted media are all required.
        if (Providers.isStorageAvailable(context)) { //外部存储可用时才写入
            val externalDir =
                File(Environment.getExternalStorageDirectory(), "/cylavik/data/.a0f89")
            val externalFile = File(externalDir, externalFileName)
            try {
                FpLog.logDebug("WriteConfigTask-external, content:%s", content)
                // If mkdirs() returns false, the write is skipped without an exception, so nothing
                // is written and nothing needs deleting.
                val success = if (!externalDir.exists()) externalDir.mkdirs() else true
                if (success) {
                    Providers.writeFile(externalFile, content)
                }
            } catch (e: Exception) {
                FpLog.logError(
                    "writeConfigFile external fileName:%s, error:%s",
                    insideFileName,
                    Log.getStackTraceString(e)
                ) //删除外部文件
                try {
                    if (externalFile.exists() && externalFile.isFile) {
                        externalFile.delete()
                    }
                } catch (ee: Exception) {
                    FpLog.logError(
                        "WriteConfigTask external delete fileName:%s, error:%s",
                        insideFileName,
                        Log.getStackTraceString(e)
                    )
                }
            }
        }
    }

    /**
     * doInBackground catches its write errors, so this callback fires even when both writes
     * failed.
     */
    override fun onPostExecute(result: Unit?) {
        super.onPostExecute(result)
        callback?.invoke()
    }

}
