package app.component;

import app.di.ActivityEntryPoint;
import app.di.RetainedLifecycleEntryPoint;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.InstanceFactory;

import di.AppComponent;

import javax.inject.Provider;

/**
 * The activity-retained component: one per activity across configuration changes (ComponentViewModel
 * holds it). Parent of the activity and view-model components; its lifecycle is told when the
 * activity is finally cleared.
 */
public final class RetainedComponentImpl implements GeneratedComponent, ActivityEntryPoint,
        RetainedLifecycleEntryPoint {
    public final AppComponent singletonComponent;
    public final RetainedComponentImpl retainedComponent = this;
    public final Provider<RetainedLifecycleImpl> lifecycleProvider =
            InstanceFactory.create(new RetainedLifecycleImpl());

    public RetainedComponentImpl(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
