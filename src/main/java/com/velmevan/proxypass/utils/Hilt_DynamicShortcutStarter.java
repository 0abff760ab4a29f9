package com.velmevan.proxypass.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.v0_2;

import app.chars.Preconditions2;
import app.di.ActivityComponentManager;
import di.SavedStateHolder;
import entrypoints.EntryPointImpl;
import extras.ViewModelExtras;
import keys.ViewModelKeys;
import app.support.TaggedHolder;
import support.ViewModelOwner;
import viewmodel.HiltViewModelFactory;
import viewmodel.ViewModelEntryPoint;

import com.velmevan.proxypass.ui.main.ActivityInitializer;

import components.GeneratedComponentManager;

import java.util.Objects;

/**
 * Base activity that hooks up injection before a subclass's own onCreate body runs.
 */
public abstract class Hilt_DynamicShortcutStarter extends AppCompatActivity implements GeneratedComponentManager {
    public volatile ActivityComponentManager componentManager;
    public final Object lock;
    public boolean injected;
    public SavedStateHolder savedStateHolder;

    public Hilt_DynamicShortcutStarter() {
        this.lock = new Object();
        this.injected = false;
        // This is registered in the constructor so that the initializer runs once a context is
        // available, before onCreate.
        addOnContextAvailableListener(new ActivityInitializer(this, 1));
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The default factory is wrapped, not replaced. requireNonNull throws NullPointerException
        // if the superclass returns null.
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        ViewModelEntryPoint entryPoint = (ViewModelEntryPoint) v0_2.Y(this, ViewModelEntryPoint.class);
        TaggedHolder taggedHolder = ((EntryPointImpl) entryPoint).factoryHolder();
        return new HiltViewModelFactory(
            (ViewModelKeys) taggedHolder.first,
            Objects.requireNonNull(defaultViewModelProviderFactory),
            (ViewModelOwner) taggedHolder.second
        );
    }

    /**
     * Double-checked locking means the manager is created at most once. The volatile field lets
     * other threads see the fully built instance without taking the lock.
     */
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
        // Default creation extras are applied only when none were set. Extras that are already
        // present are kept.
        if (savedStateHolder.extras == null) {
            ViewModelExtras defaultExtras = getDefaultViewModelCreationExtras();
            Preconditions2.check(
                savedStateHolder.owner,
                "setExtras should only be called for an Activity that extends ComponentActivity"
            );
            savedStateHolder.extras = defaultExtras;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Guarded because savedStateHolder is assigned only in onCreate. Clearing the extras stops
        // the holder from keeping them after destroy.
        if (savedStateHolder != null) {
            savedStateHolder.extras = null;
        }
    }
}
