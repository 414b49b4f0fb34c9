/*
 * Computes the device id and passes it through four functions supplied by the owner: one reads the
 * saved id, one sets the current id, one commits a write and one reports the result. requestDid
 * runs on the calling thread and classifies the new id against the saved one.
 * requestDidWithTimeout runs it on a fresh thread and waits at most three seconds. initSdk must
 * come first; otherwise computeDuid returns null and the request reports EMPTY.
 */
package com.torsavex.awesome.fingerprint.provider

import android.annotation.SuppressLint
import android.os.Build
import android.provider.Settings
import com.torsavex.awesome.fingerprint.FpLog
import com.torsavex.awesome.fingerprint.model.Config
import com.torsavex.awesome.fingerprint.track.DidStatusCode
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Obtains the device id (duid): a SHA-256 digest of the device's Android id and build
 * properties, so one device gives the same id across installs. Each request hands the id to
 * FPManager, saves it when it changed and reports the outcome.
 */
internal class DuidProvider(
    private val applySetFingerprint: (String?) -> Unit,
    private val applyReadSavedFingerprint: () -> String?,
    private val applyCommitWriteTask: () -> Unit,
    private val applyReportDuidResult: (String?, DidStatusCode?, Long, Long, String?, String?) -> Unit
) {
    private var config: Config? = null

    /**
     * The last duid obtained; null until a request succeeded.
     */
    @Volatile
    var deviceLabel: String? = null
        private set

    fun initSdk(config: Config) {
        this.config = config
    }

    fun requestDid(callback: (() -> Unit)? = null) {
        val uuid = UUID.randomUUID().toString()
        val startTs = System.currentTimeMillis()
        val formerDuid = applyReadSavedFingerprint()
        var receivedDuid: String? = null
        // Checks run in order: an empty id gives EMPTY, no former id gives NEW, an equal id gives
        // SAME, and anything else gives CHANGED. An exception from computeDuid gives ERROR and
        // leaves receivedDuid null.
        val statusCode: DidStatusCode = try {
            receivedDuid = computeDuid()
            when {
                receivedDuid.isNullOrBlank() -> DidStatusCode.EMPTY
                formerDuid.isNullOrBlank() -> DidStatusCode.NEW
                formerDuid == receivedDuid -> DidStatusCode.SAME
                else -> DidStatusCode.CHANGED
            }
        } catch (e: Exception) {
            FpLog.logError("DuidProvider requestDid error:%s", e.message ?: "")
            DidStatusCode.ERROR
        }
        // Only a non-blank id is stored. NEW and CHANGED commit a write, while SAME skips it
        // because the saved value already matches.
        if (!receivedDuid.isNullOrBlank()) {
            deviceLabel = receivedDuid
            applySetFingerprint(receivedDuid)
            if (statusCode != DidStatusCode.SAME) {
                applyCommitWriteTask()
            }
        }
        FpLog.logDebug("DuidProvider requestDid status:%s, duid:%s", statusCode, receivedDuid ?: "")
        // Reported on every request; start and end times are epoch milliseconds, so their
        // difference is the cost.
        applyReportDuidResult(uuid, statusCode, startTs, System.currentTimeMillis(), receivedDuid, formerDuid)
        callback?.invoke()
    }

    /**
     * Runs a request on its own thread and calls [callback] once, when it finished or after
     * [TIMEOUT_MS], whichever comes first.
     */
    fun requestDidWithTimeout(callback: () -> Unit) {
        val done = CountDownLatch(1)
        val startTs = System.currentTimeMillis()
        Thread({
            requestDid()
            done.countDown()
        }, "fingerprint-duid").start()
        // If three seconds pass first, a TIMEOUT report is sent here while the worker thread keeps
        // running. The worker later sends its own report, so a slow request produces two reports.
        val finished = try {
            done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            // An interrupt counts as not finished and is reported as TIMEOUT.
            false
        }
        if (!finished) {
            applyReportDuidResult(null, DidStatusCode.TIMEOUT, startTs, System.currentTimeMillis(), null,
                    applyReadSavedFingerprint())
        }
        callback()
    }

    @SuppressLint("HardwareIds")
    private fun computeDuid(): String? {
        val context = config?.applicationContext ?: return null
        val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // Fields are joined with "|"; a missing Android id becomes an empty field, so the digest
        // then depends on the build properties alone.
        val source = listOf(androidId ?: "", Build.BRAND, Build.MANUFACTURER, Build.MODEL, Build.DEVICE,
                Build.HARDWARE, Build.FINGERPRINT).joinToString("|")
        val digest = MessageDigest.getInstance("SHA-256").digest(source.toByteArray())
        // Each of the 32 digest bytes becomes two lowercase hex digits, giving a 64-character id.
        return digest.joinToString("") { String.format("%02x", it) }
    }

    companion object {
        private const val TIMEOUT_MS = 3000L
    }
}
