package com.syvetec.android.apm_common_monitor

/**
 * Result of one report: code 0 with the server's answer, -1 with the network failure, -2 when the
 * event could not be built; data is the JSON that was (or would have been) sent.
 */
interface MonitorCallback {
    fun onResult(code: Int, message: String, data: String)
}
