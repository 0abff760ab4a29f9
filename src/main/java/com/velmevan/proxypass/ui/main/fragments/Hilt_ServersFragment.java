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

import di.FragmentComponentImpl;

/** Hilt generated base class. */
public abstract class Hilt_ServersFragment<VB extends b5.a_2, VM extends BaseViewModel, AD extends BaseServerAdapter> extends BaseServersFragment<VB, VM, AD> implements kh.b_2 {

    public ih.k_2 componentContext;
    public boolean disableGetContextFix;
    public final Object componentManagerLock;
    public boolean injected;
    public volatile ih.f_2 componentManager;

    public Hilt_ServersFragment() {
        // The double cast is needed because ServersViewModel.class cannot be cast straight to
        // Class<VM>; the conversion is unchecked.
        super(ServersLayoutInflater.INSTANCE, (Class<VM>) (Class) ServersViewModel.class);
        this.disableGetContextFix = false;
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    /** Lazily wraps the host context and reads whether the getContext fix is disabled. */
    public final void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the flag, so both reflect the context
        // seen at first attach.
        if (componentContext == null) {
            componentContext = new ih.k_2(/*base*/super.getContext(), this);
            disableGetContextFix = com.google.common.util.concurrent.w_2.O(super.getContext());
        }
    }

    @Override
    public final Object e() {
        // Double-checked locking: the volatile field lets readers skip the lock once a manager
        // exists, and the lock ensures only one is built.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ih.f_2(this);
                }
            }
        }
        return componentManager.e();
    }

    @Override
    public final Context getContext() {
        // Once detached, this returns null like a plain fragment unless the flag read at first
        // initialization is set.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return jb.b_2.u(this, /*base*/super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        // Both onAttach overloads can run for one attach; the flag limits injection to once per
        // instance.
        if (!injected) {
            injected = true;
            ServersEntryPoint entryPoint = (ServersEntryPoint) e();
            ServersFragment fragment = (ServersFragment) this;
            ((FragmentComponentImpl) entryPoint).singletonComponent.provideSharedDependency();
        }
    }
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ih.k_2 contextWrapper = componentContext;
        // A wrapper kept from an earlier attach must belong to this activity, so a retained
        // instance reattached elsewhere is reported.
        li.d_2.w(contextWrapper == null || ih.f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ServersEntryPoint entryPoint = (ServersEntryPoint) e();
            ServersFragment fragment = (ServersFragment) this;
            ((FragmentComponentImpl) entryPoint).singletonComponent.provideSharedDependency();
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Each call builds a fresh ih.k_2 around this inflater instead of reusing
        // componentContext.
        return result.cloneInContext(new ih.k_2(result, this));
    }
}
