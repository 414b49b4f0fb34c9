/*
 * Plain record of one network call. It holds the URL and method, timestamps for each phase from
 * call start through DNS, connect, SSL, and request and response headers and bodies to call end,
 * and byte counts for each direction. It also holds the response and error codes, business result
 * fields, and maps for request headers and extras. Its only behaviour is report(), inherited from
 * BaseTrack, and a toString that prints every field.
 */
package com.torsavex.awesome.apm.track;

import java.util.HashMap;
import java.util.Map;

public class NetTrack extends BaseTrack {

    /**
     * url and method start as null and print as the text null in toString, unlike the string
     * fields below, which start empty.
     */
    public String url;
    public String method;
    /**
     * Every timestamp and byte count is a plain long that stays 0 until a caller assigns it, so an
     * unset phase prints as 0.
     */
    public long callStart;
    public long callEnd;
    public long dnsStart;
    public long dnsEnd;
    public long connectStart;
    public long sslStart;
    public long sslEnd;
    public long connectEnd;
    public long connectionAcquired;
    public long connectionReleased;
    public long requestHeaderStart;
    public long requestHeaderEnd;
    public long requestBodyStart;
    public long requestBodyEnd;
    public long responseHeaderStart;
    public long responseHeaderEnd;
    public long responseBodyStart;
    public long responseBodyEnd;
    public long responseHeadBytes;
    public long responseBodyBytes;
    public long requestHeadBytes;
    public long requestBodyBytes;
    public int responseCode;
    public int networkErrorCode;
    public String networkErrorMsg = "";
    /**
     * False by default, so a track that is never assigned reads as a call on a fresh connection.
     */
    public boolean connectionReused;
    public int apiBizCode;
    public String apiBizMessage = "";
    public String apiUrl = "";
    /**
     * Both maps start as empty mutable HashMaps that callers fill directly, and toString prints
     * them in HashMap form, such as {k=v}.
     */
    public Map<String, String> requestHeader = new HashMap<String, String>();
    public Map<String, String> extra = new HashMap<String, String>();

    @Override
    public String toString() {
        // The printed labels differ from the field names: they carry an m prefix, connectionReused
        // prints as mIsConnectionReused, and the extra map is wrapped in single quotes. For
        // example, an unset url prints as mUrl='null'.
        return "NetTrack{mUrl='" + this.url + "', mMethod='" + this.method + "', mCallStart=" + this.callStart
                + ", mCallEnd=" + this.callEnd + ", mDnsStart=" + this.dnsStart + ", mDnsEnd=" + this.dnsEnd
                + ", mConnectStart=" + this.connectStart + ", mSslStart=" + this.sslStart + ", mSslEnd="
                + this.sslEnd + ", mConnectEnd=" + this.connectEnd + ", mConnectionAcquired=" + this.connectionAcquired
                + ", mConnectionReleased=" + this.connectionReleased + ", mRequestHeaderStart="
                + this.requestHeaderStart + ", mRequestHeaderEnd=" + this.requestHeaderEnd + ", mRequestBodyStart="
                + this.requestBodyStart + ", mRequestBodyEnd=" + this.requestBodyEnd + ", mResponseHeaderStart="
                + this.responseHeaderStart + ", mResponseHeaderEnd=" + this.responseHeaderEnd + ", mResponseBodyStart="
                + this.responseBodyStart + ", mResponseBodyEnd=" + this.responseBodyEnd + ", mResponseHeadBytes="
                + this.responseHeadBytes + ", mResponseBodyBytes=" + this.responseBodyBytes + ", mRequestHeadBytes="
                + this.requestHeadBytes + ", mRequestBodyBytes=" + this.requestBodyBytes + ", mResponseCode="
                + this.responseCode + ", mNetworkErrorCode=" + this.networkErrorCode + ", mNetworkErrorMsg='"
                + this.networkErrorMsg + '\'' + ", mIsConnectionReused=" + this.connectionReused + ", mApiBizCode="
                + this.apiBizCode + ", mApiBizMessage='" + this.apiBizMessage + '\'' + ", mApiUrl="
                + this.apiUrl + ", mRequestHeader=" + this.requestHeader + ", mExtra='" + this.extra + '\'' + '}';
    }

}
