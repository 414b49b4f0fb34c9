/*
 * Supplies the SignInterceptor base with a fixed set of app and device parameters, read from
 * DeviceInfoManager anew on each call.
 */
package com.syvetec.android.apm_common_monitor

import com.torsavex.awesome.deviceinfo.DeviceInfoManager
import com.torsavex.awesome.network.SignInterceptor

class MonitorSignInterceptor : SignInterceptor() {
    override fun getBasicParams(): Map<String, String> {
        // LinkedHashMap keeps insertion order, so any iteration sees versionId first and platform
        // last.
        val basicParams: MutableMap<String, String> = LinkedHashMap()
        basicParams["versionId"] = DeviceInfoManager.getInstance().getVersionName()
        basicParams["osv"] = DeviceInfoManager.getInstance().getRelease()
        basicParams["customerId"] = "YOUR_CUSTOMER_ID"
        // Width and height are joined by an uppercase X, e.g. 1080 and 2340 give "1080X2340".
        basicParams["screenWH"] = "${DeviceInfoManager.getInstance().getScreenWidth()}X${DeviceInfoManager.getInstance().getScreenHeight()}"
        basicParams["model"] = DeviceInfoManager.getInstance().getDeviceModel()
        basicParams["dpi"] = DeviceInfoManager.getInstance().getDpi()
        basicParams["net"] = DeviceInfoManager.getInstance().getNetType()
        basicParams["deviceId"] = DeviceInfoManager.getInstance().getDeviceId()
        basicParams["platform"] = DeviceInfoManager.getInstance().getCpuInfo()
        return basicParams
    }

}
