package com.torsavex.beetle.mp.aml.crash;

import com.tencent.bugly.crashreport.CrashReport;
import com.torsavex.galaxy.common.base.LogHelper;

import java.util.Map;

/**
 * Logs each crash the reporter handles; adds no extra data to the report.
 */
public class BuglyCrashHandler extends CrashReport.CrashHandleCallback {

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        LogHelper.error("crash type=%d %s: %s", crashType, errorType, errorMessage);
        return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
    }
}
