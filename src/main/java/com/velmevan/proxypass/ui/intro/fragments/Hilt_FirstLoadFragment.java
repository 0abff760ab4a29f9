/*
 * Base fragment that routes its context, layout inflater and view-model factory through injection
 * wrappers and checks its component once on attach. Each onAttach overload calls
 * initComponentManager, which builds one FragmentContextWrapper and reads the get-context flag
 * that getContext later relies on. generatedComponent lazily creates a single
 * FragmentComponentManager, and the first attach casts its component to
 * FirstLoadFragmentEntryPoint.
 */
package com.velmevan.proxypass.ui.intro.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBinding;
import app.di.FragmentComponentManager;
import app.di.FragmentContextWrapper;
import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.base.BaseFragment;
import com.velmevan.proxypass.ui.intro.vms.IntroViewModel;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import factories.ViewModelFactories;
import kotlin.jvm.functions.Function1;

public abstract class Hilt_FirstLoadFragment<A extends BaseActivity<?, ?>, VB extends ViewBinding, VM extends ViewModel>
  extends BaseFragment<A, VB, VM>
  implements GeneratedComponentManager
{

  /**
   * Read from FragmentGetContextFix only when the wrapper is first built; while false, getContext
   * returns null once the base context is gone.
   */
  public boolean disableGetContext = false;
  /**
   * Set on the first attach and never cleared, so the entry-point cast runs once even when both
   * onAttach overloads fire.
   */
  public boolean injected = false;
  public volatile FragmentComponentManager generatedComponent;
  public FragmentContextWrapper componentManager;
  public final Object componentLock = new Object();

  public Hilt_FirstLoadFragment() {
    super((Function1) FirstLoadBindingInflater.INSTANCE, (Class<VM>) (Class) IntroViewModel.class);
  }

  @Override
  public final Object generatedComponent() {
    // This is double-checked creation. The volatile field and the lock ensure at most one
    // FragmentComponentManager exists per fragment, even with concurrent callers.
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
    // Example: after detach the base context is null, so with the flag false this returns null;
    // with it true it returns the wrapper built earlier, which exists because the flag is only set
    // beside it.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initComponentManager();
    return componentManager;
  }

  @Override
  public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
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
      FirstLoadFragmentEntryPoint entryPoint =
          (FirstLoadFragmentEntryPoint) generatedComponent();
      // Throws ClassCastException if this instance is not a FirstLoadFragment.
      FirstLoadFragment fragment = (FirstLoadFragment) this;
    }
  }

  @Override
  public final void onAttach(Activity activity) {
    super.onAttach(activity);
    FragmentContextWrapper componentManager = this.componentManager;
    // Throws IllegalStateException when a wrapper exists and wraps a different activity, since the
    // wrapper is never rebuilt; on the first attach it is null and the check passes.
    Preconditions.checkState(
        componentManager == null
        || FragmentComponentManager.findActivity(componentManager) == activity,
        "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initComponentManager();
    if (!injected) {
      injected = true;
      FirstLoadFragmentEntryPoint entryPoint =
          (FirstLoadFragmentEntryPoint) generatedComponent();
      FirstLoadFragment fragment = (FirstLoadFragment) this;
    }
  }
}
