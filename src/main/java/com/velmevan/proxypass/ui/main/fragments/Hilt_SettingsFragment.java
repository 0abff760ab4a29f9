/*
 * Sits between BaseFragment and SettingsFragment and supplies its dependencies from a component.
 * On attach, the host context is wrapped once, and injectIfNeeded then runs once per instance: it
 * pulls a VpnNotificationManager from the singleton component into the fragment's notifsHelper
 * field and calls provideService. The component manager is created lazily with double-checked
 * locking and reused. getContext returns the wrapper, and each inflater is cloned around a new
 * wrapper. Each onAttach overload calls super first, then initializeComponentContext, then
 * injectIfNeeded.
 */
package com.velmevan.proxypass.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.velmevan.proxypass.handlers.VpnNotificationManager;
import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.base.BaseFragment;
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModel;

import androidx.viewbinding.ViewBinding;

import app.di.FragmentComponentManager;
import app.di.FragmentContextWrapper;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import di.AppComponent;
import di.FragmentComponentImpl;

import factories.ViewModelFactories;

import kotlin.jvm.functions.Function1;

/** Hilt generated base class. */
public abstract class Hilt_SettingsFragment<A extends BaseActivity<?, ?>, VB extends ViewBinding, VM extends ViewModel> extends BaseFragment<A, VB, VM> implements GeneratedComponentManager {

    /**
     * Null until the first attach; getContext hands this out afterwards.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Read once from the host context; true makes getContext return the stored wrapper even when
     * detached.
     */
    public boolean disableGetContextFix;
    /**
     * Lock used only while the first componentManager is created.
     */
    public final Object componentManagerLock;
    /**
     * Makes injectIfNeeded run its body at most once, whichever onAttach overload calls it.
     */
    public boolean injected;
    /**
     * Volatile, so the lock-free read in generatedComponent sees a finished object.
     */
    public volatile FragmentComponentManager componentManager;

    public Hilt_SettingsFragment() {
        // No arguments are taken: the binding inflater and SettingsViewModel.class are fixed here
        // and cast raw to the base's type parameters.
        super((Function1) SettingsBindingInflater.INSTANCE, (Class<VM>) (Class) SettingsViewModel.class);
        this.disableGetContextFix = false;
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    /** Lazily wraps the host context and reads whether the getContext fix is disabled. */
    public final void initializeComponentContext() {
        // Runs its body once; the flag read here is not read again later.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(/*base*/super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Needs generatedComponent to return a FragmentComponentImpl, because the cast reaches its
     * singletonComponent field to get the provider.
     */
    public final void injectIfNeeded() {
        if (!injected) {
            injected = true;
            SettingsEntryPoint entryPoint = (SettingsEntryPoint) generatedComponent();
            SettingsFragment fragment = (SettingsFragment) this;
            AppComponent singletonComponent = ((FragmentComponentImpl) entryPoint).singletonComponent;
            // notifsHelper is filled in here during attach, so it is not set while the
            // constructor runs.
            fragment.notifsHelper = (VpnNotificationManager) singletonComponent.vpnNotificationManagerProvider.get();
            // Runs after notifsHelper is assigned, so that field is already set by the time this
            // call returns.
            singletonComponent.provideService();
        }
    }

    @Override
    public final Object generatedComponent() {
        // The first check avoids locking on every call; the second check, under the lock, prevents
        // a duplicate manager when two threads arrive together.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final Context getContext() {
        // Before attach this returns null, because the flag is still false and super.getContext()
        // is null.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The factory from the base class is wrapped by ViewModelFactories.attach with this
        // fragment.
        return ViewModelFactories.attach(this, /*base*/super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // super must run first so initializeComponentContext sees a non-null super.getContext().
        super.onAttach(context);
        initializeComponentContext();
        injectIfNeeded();
    }
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper contextWrapper = componentContext;
        // When a wrapper is already stored, its activity must match the activity now attaching, or
        // the state check fails.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // A new FragmentContextWrapper is built per call rather than reusing componentContext.
        return result.cloneInContext(new FragmentContextWrapper(result, this));
    }
}
