/*
 * Caller input for CommonMonitor.report; null fields get defaults there, and category is required.
 */
package com.syvetec.android.apm_common_monitor

data class InputModel(
    val appId: Int?, val userid: String?,
    val category: String, val timestamp: Long?,
    val extra: Map<String, Any>?)
