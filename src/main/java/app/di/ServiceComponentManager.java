/*
 * Lazily builds a service's Hilt component from the application's singleton component, which it
 * obtains through an entry point on the application.
 */
package app.di;

import android.app.Service;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import di.AppComponent;
import di.ServiceComponentImpl;

public final class ServiceComponentManager implements GeneratedComponentManager {
    public final Service service;
    public ServiceComponentImpl component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    private ServiceComponentImpl createComponent() {
        AppComponent singletonComponent = ((AppComponent)(ServiceEntryPoint)EntryPoints.get(this.service.getApplication(), ServiceEntryPoint.class)).singletonComponent;
        return new ServiceComponentImpl(singletonComponent);
    }

    @Override
    public final Object generatedComponent() {
        // The first call checks that the application is a GeneratedComponentManager and fails with
        // the application's class in the message otherwise. Later calls return the cached
        // component without repeating the check, and no lock guards the creation.
        if(this.component == null) {
            Object[] args = {this.service.getApplication().getClass()};
            Preconditions.checkState(this.service.getApplication() instanceof GeneratedComponentManager, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", args);
            this.component = this.createComponent();
            return this.component;
        }

        return this.component;
    }
}
