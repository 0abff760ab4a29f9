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
import com.velmevan.proxypass.ui.main.viewmodels.ServerDetailsViewModel;
import components.ComponentHolder;
import factories.ViewModelFactories;
import managers.ComponentContextWrapper;
import managers.FragmentComponents;

/**
 * Base for LocationsFragment. It holds the fragment component, wraps the context and inflater, and
 * fixes ServerDetailsViewModel as the view model class.
 */
public abstract class Hilt_LocationsFragment<VB extends ViewBindingBase, VM extends BaseViewModel, AD extends BaseServerAdapter>
  extends BaseServersFragment<VB, VM, AD>
  implements ComponentHolder {

  public boolean disableGetContext = false;
  public boolean injected = false;
  public volatile FragmentComponents generatedComponent;
  public ComponentContextWrapper componentManager;
  public final Object componentLock = new Object();

  public Hilt_LocationsFragment() {
    // Unchecked cast: VM in subclasses must be a type ServerDetailsViewModel satisfies.
    super(ServersBindingInflater.INSTANCE, (Class<VM>) (Class) ServerDetailsViewModel.class);
  }

  @Override
  public final Object component() {
    // Volatile field plus lock give one FragmentComponents even with racing callers.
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
    // The wrapper and disableGetContext are fixed at the first call and never rebuilt.
    if (componentManager == null) {
      componentManager = new ComponentContextWrapper(super.getContext(), this);
      disableGetContext = w_2.O(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    // Returns null before attach, unless disableGetContext was set.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this clone see the fragment's component via the new wrapper.
    return inflater.cloneInContext(new ComponentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactories.attach(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentManager();
    // The injected flag makes the lookup happen once, in whichever onAttach overload runs first.
    if (!injected) {
      injected = true;
      // The component must implement FragmentMarker, or this cast throws on attach.
      FragmentMarker entryPoint =
          (FragmentMarker) component();
      LocationsFragment fragment = (LocationsFragment) this;
      ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    ComponentContextWrapper componentManager = this.componentManager;
    // A different activity from the one the wrapper was built for fails this check.
    Conditions.check(
        componentManager == null
        || FragmentComponents.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    if (!injected) {
      injected = true;
      FragmentMarker entryPoint =
          (FragmentMarker) component();
      LocationsFragment fragment = (LocationsFragment) this;
      ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
    }
  }
}
