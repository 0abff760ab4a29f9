package app.support;

import app.component.RetainedComponentImpl;

import di.AppComponent;

/**
 * Builds view-model components: it holds the two parents every view-model component is made
 * from (see app.viewmodel.HiltViewModelFactory).
 */
public final class ComponentHolder {
    public final AppComponent singletonComponent;
    public final RetainedComponentImpl retainedComponent;

    public ComponentHolder(AppComponent singletonComponent, RetainedComponentImpl retainedComponent) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
    }
}
