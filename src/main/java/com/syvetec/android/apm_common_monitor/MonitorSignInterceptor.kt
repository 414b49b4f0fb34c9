package com.syvetec.android.apm_common_monitor

import com.torsavex.awesome.deviceinfo.DeviceInfoManager
import com.torsavex.awesome.network.SignInterceptor

class MonitorSignInterceptor : SignInterceptor() {
    override fun getBasicParams(): Map<String, String> {
        val basicParams: MutableMap<String, String> = LinkedHashMap()
        basicParams["versionId"] = DeviceInfoManager.getInstance().getVersionName()
        basicParams["osv"] = DeviceInfoManager.getInstance().getSystemVersion()
        basicParams["customerId"] = "YOUR_CUSTOMER_ID"
        basicParams["screenWH"] = "${DeviceInfoManager.getInstance().w()}X${DeviceInfoManager.getInstance().u()}"
        basicParams["model"] = DeviceInfoManager.getInstance().getModel()
        basicParams["dpi"] = DeviceInfoManager.getInstance().getScreenDensityDPI()
        basicParams["net"] = DeviceInfoManager.getInstance().getNetType()
        basicParams["deviceId"] = DeviceInfoManager.getInstance().getDeviceId()
        basicParams["platform"] = DeviceInfoManager.getInstance().getCpuABI()
        return basicParams
    }

}
