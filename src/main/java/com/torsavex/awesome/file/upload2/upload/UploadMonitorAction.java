/*
 * Kotlin function object passed to MonitorContext.Companion.build for one file's upload report. It
 * captures that file's outcome in final fields at construction, then, when invoked with the
 * builder, delegates to AllUploadExecutorV2.buildMonitorContext and returns the filled builder.
 */
package com.torsavex.awesome.file.upload2.upload;

import com.torsavex.awesome.file.upload2.model.MonitorContext;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;
import com.torsavex.awesome.file.upload2.model.UploadSignsV2;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class UploadMonitorAction implements Function1 {

    @Override
    public final Object invoke(Object builder) {
        return AllUploadExecutorV2.buildMonitorContext(this.success, this.message, this.signs, this.model, this.startTime, this.params, this.file, this.response, (MonitorContext.MonitorContextBuilder) builder);
    }

    public UploadMonitorAction(boolean success, String message, UploadSignsV2 signs, AllUploadExecutorV2.FileSignModel model, long startTime, UploadParamsV2 params, File file, retrofit2.Response response) {
        this.success = success;
        this.message = message;
        this.signs = signs;
        this.model = model;
        this.startTime = startTime;
        this.params = params;
        this.file = file;
        this.response = response;
    }

    public final boolean success;
    public final String message;
    public final UploadSignsV2 signs;
    public final AllUploadExecutorV2.FileSignModel model;
    public final long startTime;
    public final UploadParamsV2 params;
    public final File file;
    public final retrofit2.Response response;
}
