package app.component;

import app.viewmodel.AppsViewModel;

import dagger.hilt.internal.GeneratedComponent;

import di.AppComponent;

import java.util.Collections;
import java.util.Set;

/**
 * The view-model component: one per view model that the factory creates. It holds a provider
 * for each view model in the build, under the view model's class name (KEYS).
 */
public final class ViewModelComponentImpl implements GeneratedComponent, AppsViewModel {
    /** The class names of the view models this component provides. */
    public static final Set<String> KEYS = Collections.emptySet();

    public final AppComponent singletonComponent;
    public final RetainedComponentImpl retainedComponent;

    public ViewModelComponentImpl(AppComponent singletonComponent, RetainedComponentImpl retainedComponent) {
        this.singletonComponent = singletonComponent;
        this.retainedComponent = retainedComponent;
    }
}
