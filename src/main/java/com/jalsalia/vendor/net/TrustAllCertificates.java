/*
 * Supplies the TLS settings that HttpRequestHelper installs for https URLs. installTrustAll builds
 * a TLS SSLContext around one shared instance of this class and sets its socket factory as
 * HttpsURLConnection's process-wide default. Server chains are checked by the platform's default
 * X509 trust manager, looked up again on each check. No accepted issuers are advertised.
 */
package com.jalsalia.vendor.net;

import com.jalsalia.vendor.utils.VendorLog;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllCertificates implements X509TrustManager {

    private static final X509Certificate[] emptyCertificates = new X509Certificate[0];

    /**
     * Created on first install and reused by every later call.
     */
    private static TrustManager[] trustManagers;

    /**
     * Each call builds and installs a new SSLContext, though the trust manager array is reused.
     * Failures from getInstance or init are only logged, never rethrown.
     */
    public static void installTrustAll() {

        if (trustManagers == null) {
            trustManagers = new TrustManager[] { new TrustAllCertificates() };
        }

        // Install the trust manager that delegates to the platform defaults:
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            VendorLog.logException("vendor", e);
        } catch (KeyManagementException e) {
            VendorLog.logException("vendor", e);
        }
        SSLSocketFactory sslSocketFactory = sslContext != null ? sslContext.getSocketFactory() : null;
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
    }

    // Looks up the platform's default X509 trust manager
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            // A null KeyStore makes the factory use the platform's default trust store.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned. Lookup errors are wrapped in
            // CertificateException, so checkServerTrusted reports them as a failed check.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        } catch (KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificates, String authType) {
        // Intentionally left blank to trust any certificates
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
        // Any CertificateException from the lookup or from the default manager rejects the chain.
        getDefaultTrustManager().checkServerTrusted(certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {

        // Return an empty array as per the method contract
        return emptyCertificates;
    }
}
