/*
 * Base for the notifications fragment that wraps its context and inflater in
 * FragmentContextWrapper, routes view-model creation through ViewModelFactories.attach, and
 * injects one field on attach. BaseFragment gets the notifications binding inflater and
 * ProfileLoadViewModel class. Each onAttach overload calls initComponentManager and then
 * injectHandlerIfNeeded, which on the first call sets the fragment's notifsHelper from the
 * singleton component's VPN notification manager provider.
 */
package com.velmevan.proxypass.ui.main.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import di.FragmentComponentImpl;
import androidx.viewbinding.ViewBinding;
import app.di.FragmentComponentManager;
import app.di.FragmentContextWrapper;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import com.velmevan.proxypass.handlers.VpnNotificationManager;
import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.base.BaseFragment;
import com.velmevan.proxypass.ui.main.viewmodels.ProfileLoadViewModel;
import factories.ViewModelFactories;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_NotificationsFragment<A extends BaseActivity<?, ?>, VB extends ViewBinding, VM extends ViewModel>
  extends BaseFragment<A, VB, VM>
  implements GeneratedComponentManager {

  /**
   * Captured when the wrapper is first built; while false, getContext returns null after the base
   * context goes away.
   */
  public boolean disableGetContext = false;
  /**
   * Shared by both onAttach paths through injectHandlerIfNeeded; once set, later attaches leave
   * notifsHelper as it is.
   */
  public boolean injected = false;
  public volatile FragmentComponentManager generatedComponent;
  /**
   * Created once; onAttach(Activity) compares its activity against each new attach.
   */
  public FragmentContextWrapper componentManager;
  public final Object componentLock = new Object();

  public Hilt_NotificationsFragment() {
    super((Function1) NotificationsBindingInflater.INSTANCE, (Class<VM>) (Class) ProfileLoadViewModel.class);
  }

  @Override
  public final Object generatedComponent() {
    // Volatile field plus lock ensure a single FragmentComponentManager.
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
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A fresh wrapper around the inflater each call, so inflated views see it as their context.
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
    // Throws IllegalStateException when a wrapper exists but wraps a different activity; a first
    // attach passes.
    Preconditions.checkState(
        componentManager == null
        || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    // initComponentManager must run first, because generatedComponent() needs the fragment attached to
    // build from.
    injectHandlerIfNeeded();
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    initComponentManager();
    injectHandlerIfNeeded();
  }

  /**
   * The flag is set before the lookup, so even a failing cast leaves it true and a later attach
   * will not retry.
   */
  public final void injectHandlerIfNeeded() {
    if (!injected) {
      injected = true;
      // The component must implement FragmentMarkerO and be a FragmentComponentImpl; the
      // provider's result is cast to VpnNotificationManager and stored on the
      // NotificationsFragment.
      FragmentMarkerO entryPoint =
          (FragmentMarkerO) generatedComponent();
      ((NotificationsFragment) this).notifsHelper =
          (VpnNotificationManager) ((FragmentComponentImpl) entryPoint).singletonComponent.vpnNotificationManagerProvider.get();
    }
  }
}
