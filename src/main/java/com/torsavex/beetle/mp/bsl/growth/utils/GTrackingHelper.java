/*
 * Reports a growth step to the tracking monitor service under a fixed event code and the "growth"
 * group; when the service is absent, nothing is sent.
 */
package com.torsavex.beetle.mp.bsl.growth.utils;

import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.galaxy.common.base.Common;

import java.util.HashMap;
import java.util.Map;

public final class GTrackingHelper {

    public static void reportStep(String stepCode, Map<String, String> extend) {
        ITrackingMonitorService iTrackingMonitorService = Common.getService(ITrackingMonitorService.class);
        if (iTrackingMonitorService != null) {
            // A null map gets a fresh one; a caller's map is changed in place, overwriting any
            // step_code it holds.
            if (extend == null) {
                extend = new HashMap<>(1);
            }
            extend.put("step_code", stepCode);
            iTrackingMonitorService.reportMonitor("2022040101", "growth", extend);
        }
    }
}
