/*
 * Verifies hostnames by delegating every check to the default HttpsURLConnection hostname
 * verifier, fetched at each call.
 */
package com.cylavik.im.main.newVersion.utils.okhttp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 使用系统默认的hostName校验
 */
class TrustAllHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
