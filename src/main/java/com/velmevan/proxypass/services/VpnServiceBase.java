/*
 * Gives the OpenVPN service its dependency component and injects the repositories and notification
 * handler of the VPNService subclass from it. generatedComponent lazily builds one
 * ServiceComponentManager per service instance. onCreate uses that component once, guarded by the
 * injected flag, and assigns every field before calling OpenVPNService.onCreate. Unlike the tile
 * base, onCreate here is not final, so a subclass override must still call it for the fields to be
 * filled.
 */
package com.velmevan.proxypass.services;

import app.api.VpnApi;

import com.brilelin.ovpn.core.OpenVPNService;
import com.velmevan.proxypass.data.repos.VpnProfileRepository;
import com.velmevan.proxypass.handlers.VpnNotificationManager;

import dagger.hilt.internal.GeneratedComponentManager;

import di.ServiceComponentImpl;
import di.AppComponent;

import app.di.ServiceComponentManager;

public abstract class VpnServiceBase extends OpenVPNService implements GeneratedComponentManager {

    public volatile ServiceComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field makes a finished manager visible to other
        // threads, and the inner check keeps two racing threads from creating two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Dependencies are injected once, before the VPN service is created.
        if (!injected) {
            injected = true;
            VpnServiceComponent component = (VpnServiceComponent) generatedComponent();
            // This cast requires the concrete service to be a VPNService, and the component must
            // be both a VpnServiceComponent and a ServiceComponentImpl, or a ClassCastException
            // ends onCreate.
            VPNService service = (VPNService) this;
            ServiceComponentImpl serviceComponent = (ServiceComponentImpl) component;
            AppComponent singletonComponent = serviceComponent.singletonComponent;
            service.prefsRepo = singletonComponent.preferencesRepository();
            service.serversRepo = serviceComponent.serverRepository();
            // The account repository is constructed here with new rather than fetched from the
            // component. It is built from the API taken from its provider plus the preferences and
            // installed-apps repositories, so each service instance gets its own.
            service.accountRepo = new VpnProfileRepository(
                    (VpnApi) singletonComponent.vpnApiProvider.get(),
                    singletonComponent.preferencesRepository(),
                    singletonComponent.installedAppsRepository());
            service.configRepo = singletonComponent.settingSyncRepository();
            service.notifsHandler = (VpnNotificationManager) singletonComponent.vpnNotificationManagerProvider.get();
        }
        super.onCreate();
    }
}
