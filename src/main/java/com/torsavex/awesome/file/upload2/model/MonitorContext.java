/*
 * Records one upload step for monitor reports and cannot be changed once built. Callers pass
 * Companion.build a function that receives a fresh MonitorContextBuilder, sets fields on it and
 * returns it; the returned builder's values are copied in. Unset fields stay 0 or null. toString
 * writes them as a JSON object with null strings as "", which is the text MonitorUtils logs.
 */
package com.torsavex.awesome.file.upload2.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * What one upload step reports to the monitor: the error (0 when none), the storage end point and
 * sign, timing and size. Made with Companion.build, whose function fills a builder.
 */
public class MonitorContext {

    /**
     * Reached as MonitorContext.Companion. Its private constructor makes this the only instance.
     */
    public static final Companion Companion = new Companion();

    private final int errorCode;
    private final String errMessage;
    private final String endPoint;
    private final String signResult;
    private final long start;
    private final long end;
    /**
     * Set on its own through setCost; nothing here derives it from start and end.
     */
    private final long cost;
    private final long size;
    private final String reqId;

    private MonitorContext(MonitorContextBuilder builder) {
        this.errorCode = builder.errorCode;
        this.errMessage = builder.errMessage;
        this.endPoint = builder.endPoint;
        this.signResult = builder.signResult;
        this.start = builder.start;
        this.end = builder.end;
        this.cost = builder.cost;
        this.size = builder.size;
        this.reqId = builder.reqId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrMessage() {
        return errMessage;
    }

    @NonNull
    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        // put declares JSONException. With these non-null names and int or long values it is not
        // thrown, so the empty catch exists only because of that declaration.
        try {
            object.put("errorCode", errorCode);
            object.put("errMessage", errMessage == null ? "" : errMessage);
            object.put("endPoint", endPoint == null ? "" : endPoint);
            object.put("signResult", signResult == null ? "" : signResult);
            object.put("start", start);
            object.put("end", end);
            object.put("cost", cost);
            object.put("size", size);
            object.put("reqId", reqId == null ? "" : reqId);
        } catch (JSONException ignore) {
        }
        return object.toString();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The builder that init returns is the one used, so init should set fields and then return
         * its argument. A null return fails in the constructor with a NullPointerException.
         */
        public MonitorContext build(Function1<MonitorContextBuilder, MonitorContextBuilder> init) {
            MonitorContextBuilder builder = init.invoke(new MonitorContextBuilder());
            return new MonitorContext(builder);
        }
    }

    public static final class MonitorContextBuilder {
        private int errorCode;
        private String errMessage;
        private String endPoint;
        private String signResult;
        private long start;
        private long end;
        private long cost;
        private long size;
        private String reqId;

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrMessage(String errMessage) {
            this.errMessage = errMessage;
        }

        public void setEndPoint(String endPoint) {
            this.endPoint = endPoint;
        }

        /**
         * The upload host and method, and the key the file was signed under.
         */
        public void setSignResult(UploadSignsV2 signs, String filePath) {
            // No signs gives "" rather than null, so toString shows an empty signResult.
            if (signs == null) {
                this.signResult = "";
                return;
            }
            String key = "";
            if (signs.paramsDict != null) {
                // Entries are keyed by bare file name, so the local path is first cut to its last
                // segment. A missing entry leaves the key empty.
                UploadSignsV2.AvatarPngEntry entry = signs.paramsDict.get(UploadParamsV2.getFileName(filePath));
                if (entry != null) {
                    key = entry.dbKey;
                }
            }
            // For example, method "PUT", host "h" and key "k/a.png" give "PUT h k/a.png". A null
            // method or host is written as "null".
            this.signResult = signs.method + " " + signs.host + " " + key;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public void setEnd(long end) {
            this.end = end;
        }

        public void setCost(long cost) {
            this.cost = cost;
        }

        public void setSize(long size) {
            this.size = size;
        }

        /**
         * The storage server's request id, from the response's x-request-id header.
         */
        public void setReqId(retrofit2.Response response) {
            // A null response, or a response without the header, leaves reqId null, which toString
            // writes as "".
            this.reqId = response == null ? null : response.headers().get("x-request-id");
        }
    }
}
