/*
 * Hostname verifier that hands every check to the verifier stored in delegate; both branches of
 * the switch give the same result.
 */
package app.support;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class DelegatingHostnameVerifier implements HostnameVerifier {
    public final int mode;
    /**
     * Must be set before verify is called; SslUtils sets it to the platform default.
     */
    public HostnameVerifier delegate;

    public DelegatingHostnameVerifier(int mode) {
        this.mode = mode;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        switch (this.mode) {
            default:
                return this.delegate.verify(hostname, session);
            case 0:
                return this.delegate.verify(hostname, session);
        }
    }
}
