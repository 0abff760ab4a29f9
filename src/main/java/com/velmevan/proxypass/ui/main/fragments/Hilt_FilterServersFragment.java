/*
 * Base for the server filter list, built on BaseServersFragment with the filter binding inflater
 * and ServerSelectionViewModel class. Context and inflater are wrapped in FragmentContextWrapper,
 * and view-model creation goes through ViewModelFactories.attach. On attach, initComponentManager
 * sets up the wrapper and flag used by getContext, and the first attach casts the lazily made
 * component to ServersEntryPointMarker and calls provideService on its singleton component without
 * keeping the result.
 */
package com.velmevan.proxypass.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import di.FragmentComponentImpl;
import androidx.viewbinding.ViewBinding;
import app.di.FragmentComponentManager;
import app.di.FragmentContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import com.velmevan.proxypass.ui.base.BaseServerAdapter;
import com.velmevan.proxypass.ui.base.BaseServersFragment;
import com.velmevan.proxypass.ui.base.BaseViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ServerSelectionViewModel;
import factories.ViewModelFactories;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_FilterServersFragment<VB extends ViewBinding, VM extends BaseViewModel, AD extends BaseServerAdapter>
  extends BaseServersFragment<VB, VM, AD>
  implements GeneratedComponentManager {

  /**
   * Stays false unless FragmentGetContextFix reports the fix disabled at the first
   * initComponentManager call.
   */
  public boolean disableGetContext = false;
  /**
   * Flipped on the first attach of either overload and never reset.
   */
  public boolean injected = false;
  public volatile FragmentComponentManager generatedComponent;
  public FragmentContextWrapper componentManager;
  public final Object componentLock = new Object();

  public Hilt_FilterServersFragment() {
    // The unchecked cast passes ServerSelectionViewModel whatever VM type a subclass names.
    super((Function1) FilterServersBindingInflater.INSTANCE, (Class<VM>) (Class) ServerSelectionViewModel.class);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked with a volatile field, so concurrent callers share one FragmentComponentManager.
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
    // For example, once detached with the flag false, callers get null rather than the wrapper.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a fresh wrapper, so views inflated from it see that wrapper as their
    // context.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.attach(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentManager = this.componentManager;
    // Throws IllegalStateException if a wrapper already exists for a different activity; the
    // wrapper is never rebuilt.
    Preconditions.checkState(
        componentManager == null
        || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    if (!injected) {
      injected = true;
      ServersEntryPointMarker entryPoint =
          (ServersEntryPointMarker) generatedComponent();
      // Throws ClassCastException unless this is a FilterServersFragment; the provideService call
      // that follows returns a service that nothing stores.
      FilterServersFragment fragment = (FilterServersFragment) this;
      ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentManager();
    if (!injected) {
      injected = true;
      ServersEntryPointMarker entryPoint =
          (ServersEntryPointMarker) generatedComponent();
      // Same steps as the Activity overload; whichever overload runs first sets injected.
      FilterServersFragment fragment = (FilterServersFragment) this;
      ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
    }
  }
}
