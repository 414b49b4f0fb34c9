package com.torsavex.awesome.fingerprint

/**
 * Receives "NULL_ERROR" instead of null when no fingerprint was obtained.
 */
interface IFingerprintCallback {
    /**
     * @param data 本地缓存数据，若本地没有缓存
     * 则返回服务端的热点数据
     * 若服务端的热点数据未获取，则返回默认值"NULL_ERROR"
     */
    fun onFingerprint(data: String)
}
