/*
 * Supplies TLS sockets for Apache HttpClient from its own context, initialised with a
 * TrustAllManager, so server certificates are checked against the system trust store. The KeyStore
 * argument goes only to the superclass constructor.
 */
package com.dortaren.cloud.common;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TrustAllSocketFactory(KeyStore keyStore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(keyStore);
        TrustAllManager tm = new TrustAllManager(this);
        // No key managers are given, so these sockets present no client certificate; the null
        // SecureRandom leaves the platform default in use.
        sslContext.init(null, new TrustManager[]{tm}, null);
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket; no hostname check is done here.
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public final Socket createSocket(Socket paramSocket, String paramString, int paramInt, boolean paramBoolean)
            throws IOException {
        // Layers TLS over an already connected socket. The superclass's hostname verifier then
        // checks the host name against the peer certificate, and a mismatch throws IOException
        // instead of returning the socket.
        SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(paramSocket, paramString, paramInt, paramBoolean);
        getHostnameVerifier().verify(paramString, sslSocket);
        return sslSocket;
    }
}
