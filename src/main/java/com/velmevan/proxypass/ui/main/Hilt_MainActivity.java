package com.velmevan.proxypass.ui.main;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.v0_2;

import appcomponents.ActivityComponentImpl;
import binding.ViewBindingBase;
import checks.Conditions;
import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel;
import components.ComponentHolder;
import extras.ViewModelExtras;
import holders.BuilderSource;
import app.support.TaggedHolder;
import keys.ViewModelKeys;
import managers.ActivityComponents;
import managers.ExtrasHolder;
import vmfactory.InjectingViewModelFactory;
import vmfactory.ViewModelEntryPoint;

import java.util.Objects;

/**
 * Base for MainActivity. It owns the activity component, stores the view model creation extras in
 * the component's holder, and supplies a view model factory built from the component.
 */
public abstract class Hilt_MainActivity<VB extends ViewBindingBase, VM extends ViewModel> extends BaseActivity<VB, VM>
  implements ComponentHolder {

  public final Object componentLock = new Object();
  public volatile ActivityComponents componentManager;
  public boolean injected = false;
  public ExtrasHolder extrasHolder;

  public Hilt_MainActivity() {
    super(MainActivityBindingInflater.INSTANCE, MainViewModel.class, true);
    // Field injection is registered as a context-available callback (ActivityInitializer kind 0).
    // This fills the fields during creation rather than in a later step.
    addOnContextAvailableListener(new ActivityInitializer((MainActivity) this, 0));
  }

  @Override
  public final Object component() {
    return componentManager().component();
  }

  /**
   * This uses the same double-checked lazy creation, giving one ActivityComponents per activity.
   */
  public final ActivityComponents componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponents(this, 0);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ExtrasHolder holder = componentManager().extrasHolder();
    this.extrasHolder = holder;
    // Extras are set only while the holder has none. The check requires the holder to come from a
    // ComponentActivity.
    if (holder.extras == null) {
      ViewModelExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
      Conditions.check(holder.extendsComponentActivity,
          "setExtras should only be called for an Activity that extends ComponentActivity");
      holder.extras = defaultViewModelCreationExtras;
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    ExtrasHolder extrasHolder = this.extrasHolder;
    if (extrasHolder != null) {
      // The extras are cleared on destroy so the holder drops this instance's extras. A new
      // instance sets them again in onCreate.
      extrasHolder.extras = null;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    final ViewModelProvider.Factory
        defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
    // The holder obtained through the view model entry point supplies the keys (first) and the
    // builder source (second) for the factory.
    TaggedHolder holder =
        ((ActivityComponentImpl) (ViewModelEntryPoint)
          v0_2.Y(this, ViewModelEntryPoint.class)).getHolder();
    // requireNonNull fails fast if the superclass returns no default factory.
    return new InjectingViewModelFactory((ViewModelKeys) holder.first,
        Objects.requireNonNull(defaultViewModelProviderFactory), (BuilderSource) holder.second);
  }
}
