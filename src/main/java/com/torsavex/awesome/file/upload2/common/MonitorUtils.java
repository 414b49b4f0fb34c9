/*
 * Sends each upload step's MonitorContext to the log and, when one is set, to the monitor callback
 * held by the UploadServiceV2 singleton.
 */
package com.torsavex.awesome.file.upload2.common;

import com.torsavex.awesome.file.upload2.UploadServiceV2;
import com.torsavex.awesome.file.upload2.callback.UploadMonitorCallback;
import com.torsavex.awesome.file.upload2.log.UploadLogger;
import com.torsavex.awesome.file.upload2.model.MonitorContext;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;

/**
 * Reports an upload step: logged, and handed to the service's monitor callback when it has one.
 */
public final class MonitorUtils {

    private MonitorUtils() {
    }

    public static void report(UploadParamsV2 params, MonitorContext context) {
        // A null context is dropped: nothing is logged or sent.
        if (context == null) {
            return;
        }
        UploadLogger.LOGGER.info(String.format("[monitor] params:%s, context:%s", params, context));
        // The callback is looked up on every report, so one set on the service later applies to
        // later reports.
        UploadMonitorCallback callback = UploadServiceV2.getInstance().getMonitorCallback();
        if (callback != null) {
            callback.onReport(params, context);
        }
    }
}
