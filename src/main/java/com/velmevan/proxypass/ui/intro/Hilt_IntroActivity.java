/*
 * Base for the intro screen that connects it to the dependency graph. The constructor passes the
 * intro inflater to BaseActivity and schedules injection for when a context becomes available.
 * componentManager lazily creates a single ActivityComponentManager that backs generatedComponent,
 * the view-model holder and the factory. onCreate gets a SavedStateHolder from that manager and
 * attaches the default creation extras, and onDestroy detaches them.
 * getDefaultViewModelProviderFactory wraps the default factory with the key set and component
 * holder read from the activity's component.
 */
package com.velmevan.proxypass.ui.intro;

import android.os.Bundle;

import android.util.Pair;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBinding;

import app.support.ComponentHolder;

import com.velmevan.proxypass.ui.base.BaseActivity;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import di.ActivityComponentImpl;

import entrypoints.IntroEntryPoint;

import inflaters.IntroInflater;

import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import app.di.ActivityComponentManager;
import managers.SavedStateHolder;

import vmfactory.InjectingViewModelFactory;
import vmfactory.ViewModelEntryPoint;

public abstract class Hilt_IntroActivity<VB extends ViewBinding, VM extends ViewModel>
        extends BaseActivity<VB, VM> implements GeneratedComponentManager {

    public Hilt_IntroActivity() {
        // Intro has no view model: its class stands as Void, and nothing asks for the view model.
        super((Function1) IntroInflater.INSTANCE, (Class<VM>) (Class) Void.class, false);
        // Injection is deferred to the context-available callback instead of running during
        // construction.
        addOnContextAvailableListener(context -> inject());
    }

    /** Field injection; IntroActivity has no injected members, so only the component type is checked. */
    protected void inject() {
        // The flag makes repeated context-available callbacks harmless; only the first one casts
        // the component.
        if (!injected) {
            injected = true;
            IntroEntryPoint entryPoint = (IntroEntryPoint) generatedComponent();
        }
    }

    public final ActivityComponentManager componentManager() {
        // The volatile field plus a second check under the lock yield exactly one manager even
        // when threads race on first use.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this, 0);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public SavedStateHolder savedStateHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder is kept in a field so that onDestroy can clear its extras later.
        savedStateHolder = componentManager().createViewModel();
        // The creation extras are set only once per holder.
        if (savedStateHolder.extras == null) {
            CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
            // checkState throws IllegalStateException with this message if the holder is not tied
            // to a ComponentActivity; only after it passes are the extras stored.
            Preconditions.checkState(savedStateHolder.componentActivity,
                    "setExtras should only be called for an Activity that extends ComponentActivity");
            savedStateHolder.extras = defaultViewModelCreationExtras;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHolder holder = this.savedStateHolder;
        // The null check covers a destroy that runs without onCreate ever having assigned the
        // holder.
        if (holder != null) {
            holder.extras = null;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultCreationFactory = super.getDefaultViewModelProviderFactory();
        // The entry point supplies both the set of view-model keys and the component holder. The
        // default factory is passed along as the fallback and must be non-null, or requireNonNull
        // throws NullPointerException.
        Pair<Set<String>, ComponentHolder> holder = ((ActivityComponentImpl) EntryPoints.get(this, ViewModelEntryPoint.class)).factoryParts();
        return new InjectingViewModelFactory(
                holder.first, Objects.requireNonNull(defaultCreationFactory),
                holder.second);
    }
}
