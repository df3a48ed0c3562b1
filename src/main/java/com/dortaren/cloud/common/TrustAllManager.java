/*
 * Checks certificates with the platform's default X509 trust manager: every client, server and
 * accepted-issuers call is passed to it unchanged. The constructor builds that manager from
 * TrustManagerFactory's default algorithm, and TrustAllSocketFactory installs this class in its
 * TLS context.
 */
package com.dortaren.cloud.common;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory factory;
    // platform trust store used to validate peer certificates
    private final X509TrustManager systemTrustManager;

    /**
     * Initialising the factory with a null KeyStore loads the system's default trust store; the
     * first X509TrustManager it returns is kept.
     */
    TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                found = (X509TrustManager) trustManager;
                break;
            }
        }
        // Without an X509 manager construction fails, so an instance never has a null delegate.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        systemTrustManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the system store rejects throws CertificateException here, which makes the TLS
        // handshake fail.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
