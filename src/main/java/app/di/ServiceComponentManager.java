package app.di;

import android.app.Service;

import androidx.room.v0_2;

import app.chars.Preconditions2;
import app.di2.ServiceComponent;
import app.di2.SingletonComponent;

import dagger.hilt.internal.GeneratedComponentManager;

public final class ServiceComponentManager implements GeneratedComponentManager {
    public final Service service;
    public ServiceComponent component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    /**
     * Every service gets its own ServiceComponent built on the application-wide singleton
     * component.
     */
    private ServiceComponent createComponent() {
        SingletonComponent singletonComponent = ((SingletonComponent)(ServiceEntryPoint)v0_2.Y(this.service.getApplication(), ServiceEntryPoint.class)).singletonComponent;
        return new ServiceComponent(singletonComponent);
    }

    @Override
    public final Object generatedComponent() {
        // Built on the first call and reused; the check throws before anything is built if the
        // Application is not a component manager.
        if(this.component == null) {
            Object[] args = {this.service.getApplication().getClass()};
            Preconditions2.checkState(this.service.getApplication() instanceof GeneratedComponentManager, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", args);
            this.component = this.createComponent();
            return this.component;
        }

        return this.component;
    }
}
