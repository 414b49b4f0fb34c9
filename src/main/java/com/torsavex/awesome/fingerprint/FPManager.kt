/*
 * Keeps one device identifier in memory, loading it from local storage or requesting it through
 * DuidProvider, and pushes it into network interceptor classes by reflection. init must run before
 * any getter, which otherwise throws; init stores the Config and initializes the provider.
 * DuidProvider calls back through the lambdas to set the in-memory value, read the saved one,
 * persist it and report results to the config's resultCallback. fingerprintRef holds the current
 * value; savedFingerprintRef holds the last one read from storage or recorded by a write task.
 * Refreshes and asynchronous lookups run in order on one executor thread.
 */
package com.torsavex.awesome.fingerprint

import android.os.Build
import com.alibaba.fastjson.JSON
import com.torsavex.awesome.fingerprint.model.Config
import com.torsavex.awesome.fingerprint.provider.ConfigProvider
import com.torsavex.awesome.fingerprint.provider.DuidProvider
import com.torsavex.awesome.fingerprint.provider.WriteConfigTask
import com.torsavex.awesome.fingerprint.track.DidStatusCode
import com.torsavex.awesome.utils.network.NetworkUtil
import com.torsavex.awesome.utils.reflect.ReflectUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference

object FPManager {
    private var config: Config? = null
    /**
     * Single thread, so submitted requests run in order, and a task submitted from inside another
     * task starts only after that task ends.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val fingerprintRef: AtomicReference<String> = AtomicReference()
    private val savedFingerprintRef: AtomicReference<String> = AtomicReference()

    private val duidProvider = DuidProvider(applySetFingerprint = { setFingerprint(it) },
            applyReadSavedFingerprint = { readSavedFingerprint() },
            applyCommitWriteTask = { commitWriteTask() },
            applyReportDuidResult = { uuid, statusCode, duidStartTs, duidEndTs, receivedDuid, formerDuid ->
                reportDuid(uuid, statusCode, duidStartTs, duidEndTs, receivedDuid, formerDuid)
            })

    private fun ensureInitialized() {
        if (config?.applicationContext == null) {
            throw RuntimeException("call init() first")
        }
    }

    private fun commitWriteTask() {
        val context = config!!.applicationContext
        // Persists the current value; the completion block copies the current value into
        // savedFingerprintRef.
        WriteConfigTask(context, "fingerprint_config", "38sa89a8sda9") {
            savedFingerprintRef.set(fingerprintRef.get())
        }.execute(fingerprintRef.get())
    }

    private fun readSavedFingerprint(): String? {
        return savedFingerprintRef.get()
    }

    private fun reflectNetwork() {
        // Nothing is pushed while the value is null or blank, so reflectFingerprintInto never
        // works with a null current value.
        if (fingerprintRef.get().isNullOrBlank()) {
            FpLog.logDebug("reflectNetwork fingerprintRef is null or blank")
            return
        }

        val methodName = "setFingerPrintId"
        val fieldName = "sFingerprintId"
        // Each class is tried separately, and a failure in the first is caught inside
        // reflectFingerprintInto, so the second is still attempted.
        reflectFingerprintInto("com.torsavex.awesome.network.FingerprintInterceptor", fieldName, methodName)
        reflectFingerprintInto("tech.cylavik.component.network.FingerprintInterceptor", fieldName, methodName)
    }

    private fun reflectFingerprintInto(className: String, fieldName: String, methodName: String) {
        try {
            val clazz: Class<*>? = ReflectUtil.forName(className)
            val idValue: Any? = ReflectUtil.getStaticFieldValue(clazz, fieldName)
            // If the interceptor's static field already equals the current value, the setter call
            // is skipped.
            if (idValue != null && fingerprintRef.get().equals(idValue)) {
                FpLog.logDebug("reflectNetwork fail, fingerprintRef doesn't change; className:%s, formerValue:%s",
                        className, idValue)
                return
            }

            ReflectUtil.invokeStaticMethod(
                    clazz,
                    methodName,
                    fingerprintRef.get()
            )
            FpLog.logDebug("reflectNetwork success, className:%s, id:%s", className, fingerprintRef.get() ?: "")
        } catch (e: Exception) {
            FpLog.logError("reflectNetworkVariantInner className:%s, error:%s", className, e.message ?: "")
        }
    }

    private fun setFingerprint(data: String?) {
        // A null result leaves the previous value in place.
        if (data != null) {
            fingerprintRef.set(data)
        }
    }

    private fun reportDuid(uuid: String?, statusCode: DidStatusCode?, duidStartTs: Long, duidEndTs: Long, receivedDuid: String?,
                           formerDuid: String?) {
        // Builds the report only when the config has a resultCallback. A missing status code
        // becomes -1, and duid_cost is the elapsed time: a start of 1000 and an end of 1250 give
        // 250. The received and former values are nested as a JSON string.
        config?.resultCallback?.let {
            val data: MutableMap<String, Any> = HashMap()
            data["duid_status_code"] = statusCode?.code ?: -1
            val statusMsg: MutableMap<String, Any> = HashMap()
            statusMsg["received_duid"] = receivedDuid ?: ""
            statusMsg["former_duid"] = formerDuid ?: ""
            data["duid_status_msg"] = JSON.toJSONString(statusMsg)
            data["duid_cost"] = duidEndTs - duidStartTs
            data["duid_start_ts"] = duidStartTs
            data["duid_end_ts"] = duidEndTs
            data["duid"] = fingerprintRef.get() ?: ""
            data["uuid"] = uuid ?: "UUID-IS-NULL"
            data["network_connected"] = NetworkUtil.isConnected()

            it.onResult(data)
        }
    }

    /**
     * Empty when the provider has no deviceLabel; unlike the getters, this does not check that
     * init ran.
     */
    val duid: String
        get() = duidProvider.deviceLabel ?: ""

    @Synchronized
    fun getFingerprint(): String {
        // Throws until init has set a config with an application context.
        ensureInitialized()
        val context = config!!.applicationContext

        // 0. 内存中有缓存，直接返回，这个是没有难度的。会主动再触发一次duid获取，保证及时更新。
        if (!fingerprintRef.get().isNullOrBlank()) {
            reflectNetwork()
            // The refresh runs in the background so the cached value returns at once; a later call
            // may see an updated value.
            executor.submit(Runnable { duidProvider.requestDid() })
            return fingerprintRef.get()
        }

        // 1. 读本地缓存
        val localFingerprint = ConfigProvider.readFingerprint(context)
        if (!localFingerprint.isNullOrBlank()) {
            fingerprintRef.set(localFingerprint)
            // Also marked as saved, since it came from storage.
            savedFingerprintRef.set(localFingerprint)
            reflectNetwork()
            executor.submit(object : Runnable {
                override fun run() {
                    duidProvider.requestDid()
                }
            })
            return fingerprintRef.get()
        }

        // 2. 无缓存，执行请求，获取数据返回
        val countDownLatch = CountDownLatch(1)
        duidProvider.requestDidWithTimeout {
            countDownLatch.countDown()
        }
        countDownLatch.await()
        reflectNetwork()
        return fingerprintRef.get() ?: ""
    }

    /**
     * 不会阻塞主线程
     */
    @Synchronized
    fun getFingerprintAsync(callback: IFingerprintCallback) {
        ensureInitialized()
        // The whole lookup runs on the executor; the caller returns at once and receives the value
        // through the callback.
        executor.submit(Runnable {
            val context = config!!.applicationContext

            // 0. 内存中有缓存，直接返回，这个是没有难度的。会主动再触发一次duid获取，保证及时更新。
            if (!fingerprintRef.get().isNullOrBlank()) {
                reflectNetwork()
                executor.submit(Runnable { duidProvider.requestDid() })
                callback.onFingerprint(fingerprintRef.get())
                return@Runnable
            }

            // 1. 读本地缓存
            val localFingerprint = ConfigProvider.readFingerprint(context)
            if (!localFingerprint.isNullOrBlank()) {
                fingerprintRef.set(localFingerprint)
                savedFingerprintRef.set(localFingerprint)
                reflectNetwork()
                executor.submit(Runnable { duidProvider.requestDid() })
                callback.onFingerprint(fingerprintRef.get())
                return@Runnable
            }

            // 2. 无缓存，执行请求，获取数据返回
            duidProvider.requestDidWithTimeout {
                reflectNetwork()
                callback.onFingerprint(fingerprintRef.get() ?: "NULL_ERROR")
            }
        })
    }

    /**
     * 不会阻塞主线程，直接执行请求
     */
    @Synchronized
    fun getFingerprintAsyncNoCache(callback: IFingerprintCallback) {
        ensureInitialized()
        executor.submit(Runnable {
            // Skips memory and storage and always requests a fresh value before calling back.
            duidProvider.requestDid {
                callback.onFingerprint(fingerprintRef.get() ?: "NULL_ERROR")
            }
        })
    }

    /**
     * Not synchronized; a later call replaces the stored config and initializes the provider
     * again.
     */
    fun init(config: Config) {
        FPManager.config = config
        duidProvider.initSdk(config)
    }

    val isEnableLog: Boolean
        get() = config?.isEnableLog ?: false

    val isLegacyTargetSdk: Boolean
        get() {
            try {
                // A missing context defaults to 100, which is not below Q (API 29), so it does not
                // count as legacy; a target of 28 returns true. Any exception also yields false.
                val targetSdk = config?.applicationContext?.applicationInfo?.targetSdkVersion ?: 100
                return targetSdk < Build.VERSION_CODES.Q
            } catch (e: Exception) {
                return false
            }
        }
}
