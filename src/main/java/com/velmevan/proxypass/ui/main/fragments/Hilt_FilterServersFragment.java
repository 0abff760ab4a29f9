package com.velmevan.proxypass.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import appcomponents.FragmentComponentImpl;
import binding.ViewBindingBase;
import checks.Conditions;
import com.google.common.util.concurrent.w_2;
import com.velmevan.proxypass.ui.base.BaseServerAdapter;
import com.velmevan.proxypass.ui.base.BaseServersFragment;
import com.velmevan.proxypass.ui.base.BaseViewModel;
import com.velmevan.proxypass.ui.main.viewmodels.ServerSelectionViewModel;
import components.ComponentHolder;
import factories.ViewModelFactories;
import managers.ComponentContextWrapper;
import managers.FragmentComponents;

/**
 * Base for FilterServersFragment. It holds the fragment component, wraps the context and inflater,
 * and fixes ServerSelectionViewModel as the view model class.
 */
public abstract class Hilt_FilterServersFragment<VB extends ViewBindingBase, VM extends BaseViewModel, AD extends BaseServerAdapter>
  extends BaseServersFragment<VB, VM, AD>
  implements ComponentHolder {

  public boolean disableGetContext = false;
  public boolean injected = false;
  public volatile FragmentComponents generatedComponent;
  public ComponentContextWrapper componentManager;
  public final Object componentLock = new Object();

  public Hilt_FilterServersFragment() {
    // The cast is unchecked, so VM in subclasses must be a type ServerSelectionViewModel
    // satisfies.
    super(FilterServersBindingInflater.INSTANCE, (Class<VM>) (Class) ServerSelectionViewModel.class);
  }

  @Override
  public final Object component() {
    // Double-checked with a volatile field, so concurrent callers share one FragmentComponents.
    if (generatedComponent == null) {
      synchronized (componentLock) {
        if (generatedComponent == null) {
          generatedComponent = new FragmentComponents(this);
        }
      }
    }
    return generatedComponent.component();
  }

  public final void initComponentManager() {
    // This runs once per fragment. Later attaches reuse the first wrapper and flag.
    if (componentManager == null) {
      componentManager = new ComponentContextWrapper(super.getContext(), this);
      disableGetContext = w_2.O(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // With no base context, null is returned, unless disableGetContext was set at first init.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each inflater clone gets its own wrapper bound to this fragment.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.attach(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ComponentContextWrapper componentManager = this.componentManager;
    // Requires any existing wrapper to belong to the activity now passed in. A retained fragment
    // moved to a new activity fails.
    Conditions.check(
        componentManager == null
        || FragmentComponents.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    // Both overloads run the same block. injected lets only the first one do it.
    if (!injected) {
      injected = true;
      // The component must implement ServersEntryPointMarker, or this cast fails on attach.
      ServersEntryPointMarker entryPoint =
          (ServersEntryPointMarker) component();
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
          (ServersEntryPointMarker) component();
      FilterServersFragment fragment = (FilterServersFragment) this;
      ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
    }
  }
}
