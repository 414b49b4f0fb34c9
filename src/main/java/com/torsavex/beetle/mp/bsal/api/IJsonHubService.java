/*
 * Declares log and monitor uploads that report back through a Retrofit Callback with the raw
 * ResponseBody. Each upload has a single-object overload and a list overload, plus one call built
 * from separate string fields.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Callback;

public interface IJsonHubService extends Service {

    void asyncGzLogUpload(Object logBody, Callback<ResponseBody> callback);

    void asyncMonitorUpload(Object logBody, Callback<ResponseBody> callback);

    /**
     * Only an argument whose static type is ArrayList<Object> picks this overload. Any other type,
     * even ArrayList<String>, resolves to the Object version.
     */
    void asyncGzLogUpload(ArrayList<Object> logBody, Callback<ResponseBody> callback);

    void asyncMonitorUpload(ArrayList<Object> logBody, Callback<ResponseBody> callback);

    void commonGzLogUpload(String type, String logId, String priority, String logType, String log, String requestId, Callback<ResponseBody> callback);

}
