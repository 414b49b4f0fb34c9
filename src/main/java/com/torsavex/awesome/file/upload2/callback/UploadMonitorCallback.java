package com.torsavex.awesome.file.upload2.callback;

import com.torsavex.awesome.file.upload2.model.MonitorContext;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;

/**
 * Receives each upload monitor report (see MonitorUtils).
 */
public interface UploadMonitorCallback {

    void onReport(UploadParamsV2 params, MonitorContext context);
}
