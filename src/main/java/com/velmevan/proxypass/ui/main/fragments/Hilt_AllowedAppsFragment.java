/*
 * Base for the allowed-apps fragment: it hands BaseFragment the binding inflater and
 * AccountViewModel class, wraps its context and inflater in FragmentContextWrapper, and routes
 * view-model creation through ViewModelFactories.attach. Both onAttach overloads first call
 * initComponentManager, whose single wrapper and flag back getContext, then, on the first attach
 * only, cast the lazily built component to FragmentEntryPoint.
 */
package com.velmevan.proxypass.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import app.di.FragmentComponentManager;
import app.di.FragmentContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.base.BaseFragment;
import com.velmevan.proxypass.ui.main.viewmodels.AccountViewModel;
import factories.ViewModelFactories;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_AllowedAppsFragment<A extends BaseActivity<?, ?>, VB extends ViewBinding, VM extends ViewModel>
  extends BaseFragment<A, VB, VM>
  implements GeneratedComponentManager
{

  /**
   * Captured once beside the wrapper; it decides whether getContext may return the wrapper after
   * the base context turns null.
   */
  public boolean disableGetContext = false;
  /**
   * Guards the attach-time cast; once true it stays true for this instance.
   */
  public boolean injected = false;
  public volatile FragmentComponentManager generatedComponent;
  /**
   * Single wrapper for the fragment's life, created from super.getContext() on first use.
   */
  public FragmentContextWrapper componentManager;
  public final Object componentLock = new Object();

  public Hilt_AllowedAppsFragment() {
    super((Function1) AllowedAppsBindingInflater.INSTANCE, (Class<VM>) (Class) AccountViewModel.class);
  }

  @Override
  public final Object generatedComponent() {
    // Volatile field plus lock: at most one FragmentComponentManager per fragment.
    if (generatedComponent == null) {
      synchronized (componentLock) {
        if (generatedComponent == null) {
          generatedComponent = new FragmentComponentManager(this);
        }
      }
    }
    return generatedComponent.generatedComponent();
  }

  public final void initComponentManager() {
    if (componentManager == null) {
      componentManager = new FragmentContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // A null base context with the flag false gives null; otherwise the stored wrapper is
    // returned, built now if absent.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call makes a new wrapper around the inflater, so inflated views receive it as their
    // context.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.attach(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentManager();
    if (!injected) {
      injected = true;
      // The entry point has no members to inject; only the component type is checked.
      FragmentEntryPoint entryPoint =
          (FragmentEntryPoint) generatedComponent();
      AllowedAppsFragment fragment = (AllowedAppsFragment) this;
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentManager = this.componentManager;
    // Attaching again to another activity throws IllegalStateException because the stored wrapper
    // still points at the first one; a first attach passes since the wrapper is null.
    Preconditions.checkState(
        componentManager == null
        || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    if (!injected) {
      injected = true;
      FragmentEntryPoint entryPoint =
          (FragmentEntryPoint) generatedComponent();
      // Fails with ClassCastException unless this is an AllowedAppsFragment.
      AllowedAppsFragment fragment = (AllowedAppsFragment) this;
    }
  }
}
