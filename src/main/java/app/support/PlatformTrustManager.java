/*
 * X.509 trust manager that defers client and server chain checks to the platform's default trust
 * manager and reports no accepted issuers. Each check looks the platform manager up anew through
 * systemTrustManager, so a failed lookup surfaces as a CertificateException from that check.
 */
package app.support;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements X509TrustManager {
    public final int mode;

    public PlatformTrustManager(int mode) {
        this.mode = mode;
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        int i = this.mode;
        // Throws CertificateException when the system store does not trust the chain or the lookup
        // fails.
        systemTrustManager().checkClientTrusted(chain, authType);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        int i = this.mode;
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override // javax.net.ssl.X509TrustManager
    public final X509Certificate[] getAcceptedIssuers() {
        switch (this.mode) {
            default:
                return new X509Certificate[0];
            case 0:
                return new X509Certificate[0];
        }
    }

    // Looks up the platform's default X.509 trust manager
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            // Takes the first X509TrustManager in the factory's list.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapped so that callers see only CertificateException, the one checked type the
            // check methods may throw.
            throw new CertificateException(e);
        }
        // Reached when the factory offers no X.509 manager.
        throw new CertificateException("No default X509TrustManager");
    }

    private final void checkCertsFirst(X509Certificate[] chain, String authType) {
    }

    private final void checkCertsSecond(X509Certificate[] chain, String authType) {
    }

    private final void checkCertsThird(X509Certificate[] chain, String authType) {
    }

    private final void checkCertsFourth(X509Certificate[] chain, String authType) {
    }
}
