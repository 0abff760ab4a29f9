package app.di;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.k1_2;
import androidx.room.v0_2;

import app.chars.Preconditions2;
import app.controller.ProgressController;
import app.di2.AllowedAppsInitGuard;
import app.di2.FragmentComponent;
import app.di2.SingletonComponent;

import com.velmevan.proxypass.init.MyApp;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Caches one component per manager; the constructor picks the kind: id 1 for a Fragment, id 0 for
 * a ProgressController.
 */
public final class FragmentComponentManager implements GeneratedComponentManager {
    public final int id;
    public final Object lock;
    public final Object fragment;
    public volatile GeneratedComponent component;

    public FragmentComponentManager(Fragment fragment) {
        this.id = 1;
        this.lock = new Object();
        this.fragment = fragment;
    }

    public FragmentComponentManager(ProgressController progressController) {
        this.id = 0;
        this.lock = new Object();
        this.fragment = progressController;
    }

    @Override
    public final Object generatedComponent() {
        Object obj;
        // Fragment path: built lazily under double-checked locking, because the fragment must
        // already be attached when the component is created.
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

        // ProgressController path: builds a SingletonComponent from the controller's application,
        // which must be a MyApp or the cast throws.
        if(this.component == null) {
            obj = this.lock;
            synchronized(obj) {
                if(this.component == null) {
                    ProgressController controller = (ProgressController)this.fragment;
                    k1_2 module = new k1_2(((MyApp)controller.application), (byte) 0);
                    this.component = new SingletonComponent(module);
                }
            }
        }

        return this.component;
    }

    public FragmentComponent createFragmentComponent() {
        Fragment fragment = (Fragment)this.fragment;
        // Checked before the state check below, so a detached fragment fails with
        // NullPointerException rather than IllegalStateException.
        if(fragment.getHost() == null) {
            throw new NullPointerException("Hilt Fragments must be attached before creating the component.");
        }

        Preconditions2.checkState(fragment.getHost() instanceof GeneratedComponentManager, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", new Object[]{fragment.getHost().getClass()});
        // The host activity's component supplies both the singleton and the activity component for
        // the fragment component.
        AllowedAppsInitGuard hostComponent = (AllowedAppsInitGuard)(LocationsInitGuard)v0_2.Y(fragment.getHost(), LocationsInitGuard.class);
        SingletonComponent singletonComponent = hostComponent.singletonComponent;
        AllowedAppsInitGuard activityComponent = hostComponent.activityComponent;
        return new FragmentComponent(singletonComponent, activityComponent);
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
