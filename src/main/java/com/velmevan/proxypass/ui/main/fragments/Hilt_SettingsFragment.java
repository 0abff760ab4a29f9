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

import di.FragmentComponentImpl;
import di.SingletonComponentImpl;

/** Hilt generated base class. */
public abstract class Hilt_SettingsFragment<A extends BaseActivity<?, ?>, VB extends b5.a_2, VM extends ViewModel> extends BaseFragment<A, VB, VM> implements kh.b_2 {

    public ih.k_2 componentContext;
    public boolean disableGetContextFix;
    public final Object componentManagerLock;
    public boolean injected;
    public volatile ih.f_2 componentManager;

    public Hilt_SettingsFragment() {
        // The double cast is needed because SettingsViewModel.class cannot be cast directly to
        // Class<VM>.
        super(SettingsBindingInflater.INSTANCE, (Class<VM>) (Class) SettingsViewModel.class);
        this.disableGetContextFix = false;
        this.componentManagerLock = new Object();
        this.injected = false;
    }

    /** Lazily wraps the host context and reads whether the getContext fix is disabled. */
    public final void initializeComponentContext() {
        // Later calls leave the wrapper and the flag as first set.
        if (componentContext == null) {
            componentContext = new ih.k_2(/*base*/super.getContext(), this);
            disableGetContextFix = com.google.common.util.concurrent.w_2.O(super.getContext());
        }
    }

    /**
     * Runs once per instance. The flag is set before the lookup, so the second onAttach overload
     * in the same attach skips it.
     */
    public final void injectIfNeeded() {
        if (!injected) {
            injected = true;
            SettingsEntryPoint entryPoint = (SettingsEntryPoint) e();
            SettingsFragment fragment = (SettingsFragment) this;
            SingletonComponentImpl singletonComponent = ((FragmentComponentImpl) entryPoint).singletonComponent;
            // notificationManager is filled in here during attach, so it is not set while the
            // constructor runs.
            fragment.notificationManager = (VpnNotificationManager) singletonComponent.notificationManagerProvider.get();
            singletonComponent.provideSharedDependency();
        }
    }

    @Override
    public final Object e() {
        // Double-checked locking over a volatile field, so at most one manager is created.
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
        // A detached fragment gets null unless the flag read at first initialization is set.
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
        injectIfNeeded();
    }
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        final ih.k_2 contextWrapper = componentContext;
        // A wrapper left from an earlier attach must match this activity, so a retained fragment
        // moved to another activity is reported.
        li.d_2.w(contextWrapper == null || ih.f_2.b(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // A new ih.k_2 is built per call rather than reusing componentContext.
        return result.cloneInContext(new ih.k_2(result, this));
    }
}
