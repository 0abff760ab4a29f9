package app.di;

import androidx.lifecycle.ViewModel;
import androidx.room.v0_2;

import app.di2.LiveDataObserver;
import app.lifecycle.RetainedLifecycleHolder;

/**
 * Lives in the ViewModelStore, so the retained component and handle survive configuration changes
 * until the store is cleared.
 */
public final class ComponentViewModel extends ViewModel {
    public final LiveDataObserver singletonComponent;
    public final ServerFilterViewModel handle;

    public ComponentViewModel(LiveDataObserver retainedComponent, ServerFilterViewModel handle) {
        this.singletonComponent = retainedComponent;
        this.handle = handle;
    }

    /**
     * When the store clears this ViewModel, the retained lifecycle holder is notified.
     */
    @Override
    public final void onCleared() {
        ((RetainedLifecycleHolder)((LiveDataObserver)(RetainedLifecycleEntryPoint)v0_2.Y(this.singletonComponent, RetainedLifecycleEntryPoint.class)).lifecycleProvider.get()).notifyCleared();
    }
}
