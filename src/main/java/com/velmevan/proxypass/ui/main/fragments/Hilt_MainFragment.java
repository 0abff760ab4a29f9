/*
 * Base for the main fragment on BaseFragment, with the binding factory from the subclass and
 * ProfileViewModel as view-model class. It swaps in FragmentContextWrapper for the context and the
 * layout inflater, and routes view-model creation through ViewModelFactories.attach. Both onAttach
 * overloads run initComponentManager, then the first attach casts the lazily built component to
 * FragmentMarkerM; no fields are set from it.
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
import com.velmevan.proxypass.ui.main.viewmodels.ProfileViewModel;
import factories.ViewModelFactories;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_MainFragment<A extends BaseActivity<?, ?>, VB extends ViewBinding, VM extends ViewModel>
  extends BaseFragment<A, VB, VM>
  implements GeneratedComponentManager {

  /**
   * Set from FragmentGetContextFix at the first initComponentManager call and left alone
   * afterwards.
   */
  public boolean disableGetContext = false;
  /**
   * Makes the component cast a once-per-instance step across both onAttach overloads.
   */
  public boolean injected = false;
  public volatile FragmentComponentManager generatedComponent;
  /**
   * The single context wrapper, null until the first initComponentManager call.
   */
  public FragmentContextWrapper componentManager;
  public final Object componentLock = new Object();

  public Hilt_MainFragment(Function1<? super LayoutInflater, ? extends VB> bindingFactory) {
    super((Function1) bindingFactory, (Class<VM>) (Class) ProfileViewModel.class);
  }

  @Override
  public final Object generatedComponent() {
    // Double-checked lazy creation: one FragmentComponentManager per fragment.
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
    // Example: after detach the base is null; flag false gives null, flag true gives the earlier
    // wrapper, which exists because the flag is only set alongside it.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater anew, so inflated views get a wrapper as their context.
    return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Only the base default factory is passed in; the result of attach is returned unchanged.
    return ViewModelFactories.attach(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentManager();
    if (!injected) {
      injected = true;
      // The entry point has no members to inject; only the component type is checked.
      FragmentMarkerM entryPoint =
          (FragmentMarkerM) generatedComponent();
      MainFragment fragment = (MainFragment) this;
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentManager = this.componentManager;
    // Throws IllegalStateException if the stored wrapper belongs to another activity; the wrapper
    // is never replaced.
    Preconditions.checkState(
        componentManager == null
        || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    if (!injected) {
      injected = true;
      FragmentMarkerM entryPoint =
          (FragmentMarkerM) generatedComponent();
      // ClassCastException here if the instance is not a MainFragment.
      MainFragment fragment = (MainFragment) this;
    }
  }
}
