/*
 * Builds TLS contexts that check trust through PlatformTrustManager, and exposes one shared
 * hostname verifier that wraps the platform default.
 */
package app.support;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public abstract class SslUtils {
    public static final DelegatingHostnameVerifier hostnameVerifier;

    public static SSLContext createSslContext() {
        // On failure the method returns this variable: null if getInstance threw, or the context
        // whose init threw.
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("TLS");
            PlatformTrustManager trustMgr = new PlatformTrustManager(0);
            ctx.init(null, new TrustManager[]{trustMgr}, new SecureRandom());
            return ctx;
        } catch (Exception ex) {
            return ctx;
        }
    }

    static {
        // Runs once at class load, so the verifier captured is the default in place at that
        // moment.
        DelegatingHostnameVerifier delegate = new DelegatingHostnameVerifier(0);
        delegate.delegate = HttpsURLConnection.getDefaultHostnameVerifier();
        hostnameVerifier = delegate;
    }
}
