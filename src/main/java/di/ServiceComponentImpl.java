/*
 * Gives services access to the singleton's objects; its one method only forwards to the singleton
 * component.
 */
package di;

import com.velmevan.proxypass.services.QuickConnectTileComponent;
import com.velmevan.proxypass.services.VpnServiceComponent;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The service component: one per service instance, made from the singleton component.
 */
public final class ServiceComponentImpl implements GeneratedComponent, VpnServiceComponent,
        QuickConnectTileComponent {
    public final AppComponent singletonComponent;

    public ServiceComponentImpl(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    /**
     * Forwards, so each call returns a new ServerRepository built by the singleton component.
     */
    public com.velmevan.proxypass.data.repos.ServerRepository serverRepository() {
        return singletonComponent.serverRepository();
    }
}
