package com.torsavex.awesome.file.upload2;

import com.torsavex.awesome.file.upload2.model.MonitorContext;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;

/**
 * A failed upload step, with the params it ran with and what it reports to the monitor.
 */
class MonitorException extends Exception {
    private final UploadParamsV2 params;
    private final MonitorContext uploadContext;

    MonitorException(UploadParamsV2 params, MonitorContext uploadContext) {
        super(uploadContext == null ? null : uploadContext.getErrMessage());
        this.params = params;
        this.uploadContext = uploadContext;
    }

    UploadParamsV2 getParams() {
        return params;
    }

    MonitorContext getUploadContext() {
        return uploadContext;
    }
}
