/*
 * Each certificate check builds a new TrustManagerFactory on the default key store and uses its
 * first X509TrustManager. If there is no such manager or setup fails, a CertificateException is
 * thrown to the caller. Host names go to the default verifier of HttpsURLConnection.
 */
package com.drateno.a.a.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates and host names against the platform's default trust store and verifier.
 */
class SystemTrustVerifier
implements HostnameVerifier, X509TrustManager {
    SystemTrustVerifier() {
    }

    /**
     * Passing a null KeyStore makes init use the platform's default trusted certificates. Security
     * exceptions from getInstance or init are wrapped, so callers only deal with
     * CertificateException.
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (GeneralSecurityException exception) {
            throw new CertificateException(exception);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        getDefaultTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        getDefaultTrustManager().checkServerTrusted(chain, authType);
    }

    /**
     * getAcceptedIssuers cannot throw a checked exception, so a failed lookup becomes an empty
     * array.
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            return getDefaultTrustManager().getAcceptedIssuers();
        }
        catch (CertificateException exception) {
            return new X509Certificate[0];
        }
    }

    /**
     * The default verifier is looked up on each call, so a later setDefaultHostnameVerifier takes
     * effect here too.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
