/*
 * Turns an InputModel into one CommonMonitorEvent and hands it to CommonMonitorRequest for
 * asynchronous upload. Device fields come from DeviceInfoManager. Results reach the
 * MonitorCallback as a code, a message and the payload. A code of 0 or -1 comes from the upload
 * itself, while -2 means building or sending the event threw before the upload could report.
 */
package com.syvetec.android.apm_common_monitor

import android.util.Log
import com.torsavex.awesome.deviceinfo.DeviceInfoManager

object CommonMonitor {

    /**
     * to report info
     * @param inputModel
     * @param callback
     */
    @JvmStatic
    fun report(inputModel: InputModel, callback: MonitorCallback?) {
        // The catch covers the DeviceInfoManager reads and the synchronous part of upload. On
        // failure the third argument is inputModel's data-class toString.
        try {
            val requestData = CommonMonitorEvent()
            val common = CommonMonitorEvent.Common(
                inputModel.appId ?: 0,
                DeviceInfoManager.getInstance().getDeviceId(),
                DeviceInfoManager.getInstance().getDeviceModel(),
                DeviceInfoManager.getInstance().getSdkInt(),
                "Android"
            )
            requestData.common = common
            // trackings is a list, but each report call sends exactly one Biz entry.
            val tracking: MutableList<CommonMonitorEvent.Biz> = ArrayList()
            val event = CommonMonitorEvent.Biz(
                inputModel.userid ?: "",
                DeviceInfoManager.getInstance().getRelease(),
                DeviceInfoManager.getInstance().getVersionName(),
                inputModel.timestamp ?: System.currentTimeMillis(),
                DeviceInfoManager.getInstance().getNetType(),
                inputModel.category,
                inputModel.extra

            )
            tracking.add(event)
            requestData.trackings = tracking

            CommonMonitorRequest.upload(requestData, callback)
        } catch (e: Exception) {
            callback?.onResult(-2, Log.getStackTraceString(e), inputModel.toString() )
        }
    }
}
