/*
 * Hilt support base for the shortcut activity: it creates the activity component lazily, injects
 * once when a context becomes available, and supplies a view-model factory that wraps the default
 * one with injected parts. onCreate must call super first so the component manager can hand back
 * the saved-state holder, whose creation extras are filled in here and cleared in onDestroy.
 */
package com.velmevan.proxypass.utils;

import android.os.Bundle;
import android.util.Pair;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.di.ActivityComponentManager;
import app.support.ComponentHolder;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;
import di.ActivityComponentImpl;
import managers.SavedStateHolder;
import vmfactory.InjectingViewModelFactory;
import vmfactory.ViewModelEntryPoint;

import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Objects;
import java.util.Set;

public abstract class Hilt_DynamicShortcutStarter extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Volatile so the double-checked locking in getComponentManager publishes a fully built
     * manager to other threads.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object lock;
    public boolean injected;
    public SavedStateHolder savedStateHolder;

    public Hilt_DynamicShortcutStarter() {
        this.lock = new Object();
        this.injected = false;
        // Registered in the constructor so injection runs when the context arrives, before
        // subclass onCreate reads the view model.
        addOnContextAvailableListener(context -> inject());
    }

    /** Field injection; the entry point has no members to inject, so only the component type is checked. */
    protected void inject() {
        // The flag keeps repeated context events from injecting twice.
        if (!injected) {
            injected = true;
            UtilMarker entryPoint = (UtilMarker) generatedComponent();
            DynamicShortcutStarter shortcutStarter = (DynamicShortcutStarter) this;
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        ViewModelEntryPoint entryPoint = (ViewModelEntryPoint) EntryPoints.get(this, ViewModelEntryPoint.class);
        Pair<Set<String>, ComponentHolder> taggedHolder = ((ActivityComponentImpl) entryPoint).factoryParts();
        // The default factory stays as the fallback; requireNonNull fails fast if the framework
        // returned null.
        return new InjectingViewModelFactory(
            taggedHolder.first,
            Objects.requireNonNull(defaultViewModelProviderFactory),
            taggedHolder.second
        );
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this, 0);
                }
            }
        }
        return componentManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        savedStateHolder = getComponentManager().createViewModel();
        // Extras are set only when the holder has none yet, and checkState throws unless the
        // holder reports a ComponentActivity.
        if (savedStateHolder.extras == null) {
            CreationExtras defaultExtras = getDefaultViewModelCreationExtras();
            Preconditions.checkState(
                savedStateHolder.componentActivity,
                "setExtras should only be called for an Activity that extends ComponentActivity"
            );
            savedStateHolder.extras = defaultExtras;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (savedStateHolder != null) {
            // Dropping the extras on destroy avoids holding this activity's creation state past
            // its lifetime.
            savedStateHolder.extras = null;
        }
    }
}
