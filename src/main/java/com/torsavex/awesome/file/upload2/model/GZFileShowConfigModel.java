/*
 * Copies a show request's business id, private flag, scheme flag and image operation out of
 * UploadParamsV2, so a result can carry them. Later setOperation calls on the params do not change
 * this copy.
 */
package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

/**
 * The settings a show request ran with.
 */
public class GZFileShowConfigModel {
    public final String bizId;
    public final boolean isPrivate;
    public final String https;
    public final String operation;

    public GZFileShowConfigModel(UploadParamsV2 params) {
        this.bizId = params.getBizId();
        this.isPrivate = params.isPrivate();
        this.https = params.getHttps();
        this.operation = params.getOperation();
    }

    @NonNull
    @Override
    public String toString() {
        return "GZFileShowConfigModel{bizId='" + bizId + "', isPrivate=" + isPrivate
                + ", https='" + https + "', operation='" + operation + "'}";
    }
}
