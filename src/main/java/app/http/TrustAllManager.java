/*
 * X509 trust manager that hands every check to the platform's default trust manager, looked up
 * once at construction, so chains are accepted or rejected exactly as that default decides.
 */
package app.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {

    public final HttpClient client;

    private final X509TrustManager platformTrustManager;

    public TrustAllManager(HttpClient client) {
        this.client = client;
        this.platformTrustManager = loadPlatformTrustManager();
    }

    /**
     * Initialising the default-algorithm factory with a null KeyStore loads the system trust
     * store; the first X509TrustManager it yields is used, and an absent one or a security error
     * fails construction with IllegalStateException.
     */
    private static X509TrustManager loadPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * This override declares no checked exception, so a rejected client chain is rethrown as an
     * unchecked IllegalArgumentException wrapping the CertificateException.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        try {
            platformTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
