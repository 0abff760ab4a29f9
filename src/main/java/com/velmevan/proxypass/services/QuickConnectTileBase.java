/*
 * Supplies a Quick Settings tile service with its dependency component and fills the repository
 * fields of the QuickConnectService subclass from it. generatedComponent builds the component
 * manager lazily on first use, and onCreate calls it once, guarded by the injected flag, before
 * handing over to TileService.onCreate.
 */
package com.velmevan.proxypass.services;

import android.service.quicksettings.TileService;

import dagger.hilt.internal.GeneratedComponentManager;

import di.ServiceComponentImpl;

import app.di.ServiceComponentManager;

public abstract class QuickConnectTileBase extends TileService implements GeneratedComponentManager {

    public volatile ServiceComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The volatile read lets later calls skip the lock; the second check inside the lock stops
        // two racing threads from each building a manager.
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
    public final void onCreate() {
        // Dependencies are injected once, before the tile service is created.
        if (!injected) {
            injected = true;
            // Each cast must succeed or onCreate throws ClassCastException: the component must be
            // a QuickConnectTileComponent and a ServiceComponentImpl, and the concrete tile must
            // be a QuickConnectService.
            QuickConnectTileComponent component = (QuickConnectTileComponent) generatedComponent();
            QuickConnectService service = (QuickConnectService) this;
            ServiceComponentImpl serviceComponent = (ServiceComponentImpl) component;
            service.prefsRepo = serviceComponent.singletonComponent.preferencesRepository();
            service.connectionRepo = serviceComponent.serverRepository();
        }
        super.onCreate();
    }
}
