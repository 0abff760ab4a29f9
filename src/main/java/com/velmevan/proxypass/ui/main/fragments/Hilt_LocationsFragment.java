/*
 * Base for the locations list on BaseServersFragment; subclasses supply the binding factory, and
 * ServerDetailsViewModel is the fixed view-model class. It wraps context and layout inflater in
 * FragmentContextWrapper and sends view-model creation through ViewModelFactories.attach.
 * initComponentManager, run by each onAttach overload, sets the wrapper and flag that getContext
 * reads, and the first attach casts the lazily built component to FragmentMarker and calls its
 * singleton component's provideService.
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
import com.velmevan.proxypass.ui.main.viewmodels.ServerDetailsViewModel;
import factories.ViewModelFactories;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_LocationsFragment<VB extends ViewBinding, VM extends BaseViewModel, AD extends BaseServerAdapter>
  extends BaseServersFragment<VB, VM, AD>
  implements GeneratedComponentManager {

  /**
   * Snapshot taken when the wrapper is created; it decides what getContext gives once the base
   * context is null.
   */
  public boolean disableGetContext = false;
  /**
   * Once true after the first attach, neither overload repeats the component work.
   */
  public boolean injected = false;
  public volatile FragmentComponentManager generatedComponent;
  /**
   * Created once and reused; its activity is what onAttach(Activity) compares against.
   */
  public FragmentContextWrapper componentManager;
  public final Object componentLock = new Object();

  /**
   * The subclass's binding factory is forwarded as a raw Function1 together with
   * ServerDetailsViewModel.
   */
  public Hilt_LocationsFragment(Function1<? super LayoutInflater, ? extends VB> bindingFactory) {
    super((Function1) bindingFactory, (Class<VM>) (Class) ServerDetailsViewModel.class);
  }

  @Override
  public final Object generatedComponent() {
    // Volatile field plus lock give one FragmentComponentManager even with racing callers.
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
    // Later calls do nothing, so the wrapper keeps the context seen on the first call.
    if (componentManager == null) {
      componentManager = new FragmentContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Context getContext() {
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper per call, unlike the single one getContext returns.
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
      FragmentMarker entryPoint =
          (FragmentMarker) generatedComponent();
      // Throws ClassCastException unless this is a LocationsFragment; the service from
      // provideService is not kept, and the call runs at most once per instance.
      LocationsFragment fragment = (LocationsFragment) this;
      ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentManager = this.componentManager;
    // A second attach to a different activity throws IllegalStateException; the first attach
    // passes because no wrapper exists yet.
    Preconditions.checkState(
        componentManager == null
        || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    if (!injected) {
      injected = true;
      FragmentMarker entryPoint =
          (FragmentMarker) generatedComponent();
      LocationsFragment fragment = (LocationsFragment) this;
      ((FragmentComponentImpl) entryPoint).singletonComponent.provideService();
    }
  }
}
