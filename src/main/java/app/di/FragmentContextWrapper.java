/*
 * Wraps a fragment's context so that layout inflation runs through an inflater bound to this
 * wrapper, and registers a lifecycle observer on the fragment when constructed.
 */
package app.di;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.observer.ContextLifecycleObserver;

import java.util.Objects;

public final class FragmentContextWrapper extends ContextWrapper {
    public LayoutInflater clonedInflater;
    public LayoutInflater inflater;

    public FragmentContextWrapper(Context context, Fragment fragment) {
        super(Objects.requireNonNull(context));
        ContextLifecycleObserver observer = new ContextLifecycleObserver(this, 3);
        fragment.getLifecycle().addObserver(observer);
    }

    /**
     * Keeps the supplied inflater so that later lookups clone it instead of fetching one from the
     * base context.
     */
    public FragmentContextWrapper(LayoutInflater inflater, Fragment fragment) {
        super(Objects.requireNonNull(Objects.requireNonNull(inflater).getContext()));
        ContextLifecycleObserver observer = new ContextLifecycleObserver(this, 3);
        this.inflater = inflater;
        fragment.getLifecycle().addObserver(observer);
    }

    @Override
    public final Object getSystemService(String s) {
        // Only the layout inflater service is intercepted; any other name goes straight to the
        // base context. The clone is made once and cached, and cloning into this wrapper gives
        // inflated views this wrapper as their context.
        if(!"layout_inflater".equals(s)) {
            return this.getBaseContext().getSystemService(s);
        }

        if(this.clonedInflater == null) {
            if(this.inflater == null) {
                this.inflater = (LayoutInflater)this.getBaseContext().getSystemService("layout_inflater");
            }

            this.clonedInflater = this.inflater.cloneInContext(this);
        }

        return this.clonedInflater;
    }
}
