/*
 * Checks certificates by delegating to the platform's default X.509 trust manager, looked up once
 * per instance. If no such manager can be obtained, every client and server chain is rejected with
 * a CertificateException and no accepted issuers are reported.
 */
package com.cylavik.im.main.newVersion.utils.okhttp;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认的证书校验
 */
class TrustAllCerts implements X509TrustManager {
    /**
     * Each new instance repeats the lookup; HttpClientHelper creates separate instances for the
     * SSL context and the OkHttp builder.
     */
    private final X509TrustManager systemTrustManager = findSystemTrustManager();

    /**
     * Initialising the factory with a null KeyStore loads the platform default trust store. The
     * first X509TrustManager it returns is used, or null if none exists or setup throws.
     */
    private static X509TrustManager findSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) {
            throw new CertificateException("No system trust manager available");
        }
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (systemTrustManager == null) {
            return new X509Certificate[0];
        }
        return systemTrustManager.getAcceptedIssuers();
    }
}
