package di;

import dagger.hilt.internal.GeneratedComponent;

/**
 * The service component: one per service instance, made from the singleton component.
 */
public final class ServiceComponentImpl implements GeneratedComponent {
    public final AppComponent singletonComponent;

    public ServiceComponentImpl(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
