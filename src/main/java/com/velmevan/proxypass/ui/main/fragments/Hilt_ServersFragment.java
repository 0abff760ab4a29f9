/*
 * Sits between BaseServersFragment and ServersFragment and ties the fragment to a dependency
 * component. On attach, the host context is wrapped once in a FragmentContextWrapper, and then a
 * one-time injection step reaches the singleton component and calls provideService. The component
 * manager is created lazily under a lock and shared by every later generatedComponent call.
 * getContext hands out the wrapper instead of the raw context, and each layout inflater is cloned
 * around a fresh wrapper. The order is fixed: super.onAttach, then initializeComponentContext,
 * then injection.
 */
package com.velmevan.proxypass.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.velmevan.proxypass.ui.base.BaseServerAdapter;
import com.velmevan.proxypass.ui.base.BaseServersFragment;
import com.velmevan.proxypass.ui.base.BaseViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ServersViewModel;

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
public abstract class Hilt_ServersFragment<VB extends ViewBinding, VM extends BaseViewModel, AD extends BaseServerAdapter> extends BaseServersFragment<VB, VM, AD> implements GeneratedComponentManager {

    /**
     * Null until the first initializeComponentContext call, which needs a non-null host context;
     * getContext returns this same wrapper from then on.
     */
    public FragmentContextWrapper componentContext;
    /**
     * Stays false until read from the host context; when true, getContext keeps returning the old
     * wrapper after super.getContext() has gone null.
     */
    public boolean disableGetContextFix;
    /**
     * Used only to guard the first creation of componentManager.
     */
    public final Object componentManagerLock;
    /**
     * Shared by both onAttach overloads, so injection runs once per instance even if the fragment
     * attaches again.
     */
    public boolean injected;
    /**
     * Volatile so the unlocked first read in generatedComponent sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public Hilt_ServersFragment(Function1<? super LayoutInflater, ? extends VB> bindingFactory) {
        // The raw casts let ServersViewModel.class pass as Class<VM>; the base receives the
        // caller's binding factory together with this fixed view-model class.
        super((Function1) bindingFactory, (Class<VM>) (Class) ServersViewModel.class);
        this.disableGetContextFix = false;
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    /** Lazily wraps the host context and reads whether the getContext fix is disabled. */
    public final void initializeComponentContext() {
        // Both the wrapper and the flag are set only on this first pass; later calls keep the
        // values read at the first attach.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(/*base*/super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // The outer check skips the lock once a manager exists; the inner check stops two racing
        // threads from each building a manager.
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
        // Before attach or after detach super.getContext() is null; with the flag false this
        // returns null, and with the flag true it returns the stale wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The base default factory is passed through ViewModelFactories.attach together with this
        // fragment.
        return ViewModelFactories.attach(this, /*base*/super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        // super runs first so super.getContext() is non-null when the wrapper is built.
        super.onAttach(context);
        initializeComponentContext();
        // The flag is set before the component is fetched, so a re-entrant attach does not start a
        // second injection.
        if (!injected) {
            injected = true;
            ServersEntryPoint entryPoint = (ServersEntryPoint) generatedComponent();
            ServersFragment fragment = (ServersFragment) this;
            ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
        }
    }
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final FragmentContextWrapper contextWrapper = componentContext;
        // If a wrapper already exists, its activity must be the one now attaching; a fragment kept
        // across a new activity fails this check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ServersEntryPoint entryPoint = (ServersEntryPoint) generatedComponent();
            ServersFragment fragment = (ServersFragment) this;
            ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Each call builds a fresh FragmentContextWrapper around this inflater instead of reusing
        // componentContext.
        return result.cloneInContext(new FragmentContextWrapper(result, this));
    }
}
