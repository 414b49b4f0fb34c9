/*
 * Holds the header maps that CloudDiskSignInterceptor reads for every request: one applied to all
 * requests and one keyed by host text. The getters return the held maps themselves. setHeaders
 * swaps both references at once and may set them to null, which the interceptor checks for.
 */
package com.cylavik.im.upload.network.cloudDisk;

import java.util.HashMap;

public class UploadHeaderManager {

    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, HashMap<String, String>> hostHeaders = new HashMap<>();
    private static class UploadHeaderManagerHolder {
        private static final UploadHeaderManager instance = new UploadHeaderManager();
    }

    public static UploadHeaderManager getInstance() {
        return UploadHeaderManagerHolder.instance;
    }

    private UploadHeaderManager() {

    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, HashMap<String, String>> getHostHeaders() {
        return hostHeaders;
    }

    public void setHeaders(HashMap<String, String> headers, HashMap<String, HashMap<String, String>> hostHeaders) {
        this.headers = headers;
        this.hostHeaders = hostHeaders;
    }
}
