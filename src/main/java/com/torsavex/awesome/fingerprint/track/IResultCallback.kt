package com.torsavex.awesome.fingerprint.track

/**
 * Receives the data of one duid request, as FPManager.reportDuid builds it.
 */
interface IResultCallback {
    fun onResult(dataMap: Map<String, Any?>)
}
