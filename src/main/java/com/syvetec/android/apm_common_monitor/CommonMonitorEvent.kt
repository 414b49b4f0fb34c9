package com.syvetec.android.apm_common_monitor

import com.alibaba.fastjson.JSON

/**
 * Body of apm/report/monitor_eventV2: the device and app fields once under "common", then one
 * entry per event under "trackings".
 */
class CommonMonitorEvent {
    var common: Common? = null
    var trackings: MutableList<Biz>? = null

    data class Common(
        val appId: Int,
        val deviceId: String?,
        val model: String?,
        val sdkInt: String?,
        val platform: String
    )

    data class Biz(
        val userId: String,
        val osVersion: String?,
        val appVersion: String?,
        val timestamp: Long,
        val net: String?,
        val category: String,
        val extra: Map<String, Any>?
    )

    fun toJson(): String = JSON.toJSONString(this)
}
