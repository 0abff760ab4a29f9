/*
 * Lazily creates and caches a Hilt component for either a fragment or the application. A fragment
 * component is derived from the host activity's component through an entry point, so the host must
 * already supply one. The application path constructs the AppComponent directly. Creation uses
 * double-checked locking on a volatile field, so concurrent callers share one instance.
 */
package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.velmevan.proxypass.init.MyApp;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import di.ActivityComponentImpl;
import di.AppComponent;
import di.FragmentComponentImpl;

/**
 * Caches one component per manager; the constructor picks the kind: id 1 for a Fragment, id 0 for
 * the application.
 */
public final class FragmentComponentManager implements GeneratedComponentManager {
    public final int id;
    public final Object lock;
    /**
     * Holds the Fragment or the MyApp instance depending on which constructor ran; the id says
     * which cast is valid.
     */
    public final Object fragment;
    public volatile GeneratedComponent component;

    public FragmentComponentManager(Fragment fragment) {
        this.id = 1;
        this.lock = new Object();
        this.fragment = fragment;
    }

    public FragmentComponentManager(MyApp application) {
        this.id = 0;
        this.lock = new Object();
        this.fragment = application;
    }

    @Override
    public final Object generatedComponent() {
        Object obj;
        // The second null check under the lock stops a racing caller from building a second
        // component.
        if(this.id != 0) {
            if(this.component == null) {
                obj = this.lock;
                synchronized(obj) {
                    if(this.component == null) {
                        this.component = this.createFragmentComponent();
                    }
                }
            }

            return this.component;
        }

        // Application path: builds the singleton component of the application.
        if(this.component == null) {
            obj = this.lock;
            synchronized(obj) {
                if(this.component == null) {
                    this.component = new AppComponent((MyApp)this.fragment);
                }
            }
        }

        return this.component;
    }

    /**
     * Throws NullPointerException when the fragment has no host yet, and fails a state check when
     * the host is not a component manager. The new component shares the host's singleton component
     * and takes its activity component as parent.
     */
    public FragmentComponentImpl createFragmentComponent() {
        Fragment fragment = (Fragment)this.fragment;
        if(fragment.getHost() == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }

        Preconditions.checkState(fragment.getHost() instanceof GeneratedComponentManager, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", new Object[]{fragment.getHost().getClass()});
        ActivityComponentImpl hostComponent = (ActivityComponentImpl)(LocationsInitGuard)EntryPoints.get(fragment.getHost(), LocationsInitGuard.class);
        AppComponent singletonComponent = hostComponent.singletonComponent;
        ActivityComponentImpl activityComponent = hostComponent.activityComponent;
        return new FragmentComponentImpl(singletonComponent, activityComponent);
    }

    // unwraps context wrappers until an Activity or a non-wrapper context is reached
    public static final Context findActivity(FragmentContextWrapper wrapper) {
        Context context = wrapper;
        while(context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper)context).getBaseContext();
        }

        return context;
    }
}
