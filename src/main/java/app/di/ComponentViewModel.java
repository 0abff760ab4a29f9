/*
 * Keeps a retained component and a saved-state holder in a ViewModel so that both outlive a
 * recreated activity.
 */
package app.di;

import androidx.lifecycle.ViewModel;
import app.component.RetainedComponentImpl;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;

import managers.SavedStateHolder;

public final class ComponentViewModel extends ViewModel {
    public final RetainedComponentImpl singletonComponent;
    public final SavedStateHolder handle;

    public ComponentViewModel(RetainedComponentImpl retainedComponent, SavedStateHolder handle) {
        this.singletonComponent = retainedComponent;
        this.handle = handle;
    }

    /**
     * On clearing, resolves the retained lifecycle through the component's entry point and
     * dispatches its cleared callback.
     */
    @Override
    public final void onCleared() {
        ((RetainedLifecycleImpl)((RetainedComponentImpl)(RetainedLifecycleEntryPoint)EntryPoints.get(this.singletonComponent, RetainedLifecycleEntryPoint.class)).lifecycleProvider.get()).dispatchOnCleared();
    }
}
