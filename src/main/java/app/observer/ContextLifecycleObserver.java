package app.observer;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.di.FragmentContextWrapper;

/**
 * Watches a fragment's lifecycle for its context wrapper: when the fragment is destroyed, the
 * wrapper drops its inflaters, so the views they made can be collected.
 */
public final class ContextLifecycleObserver implements LifecycleEventObserver {
    public final FragmentContextWrapper wrapper;
    public final int kind;

    public ContextLifecycleObserver(FragmentContextWrapper wrapper, int kind) {
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            wrapper.inflater = null;
            wrapper.clonedInflater = null;
        }
    }
}
