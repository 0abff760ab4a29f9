/*
 * Base activity that wires dependency injection into MainActivity's lifecycle. The constructor
 * passes BaseActivity the binding inflater and MainViewModel class and registers inject to run
 * when a context becomes available; inject fills two fields from the singleton component.
 * componentManager() lazily builds one ActivityComponentManager used by generatedComponent and
 * onCreate. onCreate keeps a SavedStateHolder and seeds its creation extras if they are empty,
 * onDestroy clears them, and the view-model factory merges the default factory with parts from the
 * activity component.
 */
package com.velmevan.proxypass.ui.main;

import android.os.Bundle;

import android.util.Pair;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBinding;

import app.di.ActivityComponentManager;
import app.support.ComponentHolder;
import com.velmevan.proxypass.handlers.VpnNotificationManager;
import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import di.ActivityComponentImpl;
import di.AppComponent;
import kotlin.jvm.functions.Function1;
import managers.SavedStateHolder;
import vmfactory.InjectingViewModelFactory;
import vmfactory.ViewModelEntryPoint;

import java.util.Objects;
import java.util.Set;

public abstract class Hilt_MainActivity<VB extends ViewBinding, VM extends ViewModel> extends BaseActivity<VB, VM>
  implements GeneratedComponentManager {

  public final Object componentLock = new Object();
  /**
   * Volatile so a manager published inside the lock is seen fully by threads that read it outside
   * the lock.
   */
  public volatile ActivityComponentManager componentManager;
  public boolean injected = false;
  /**
   * Kept from onCreate so onDestroy can clear its extras; null before onCreate runs.
   */
  public SavedStateHolder extrasHolder;

  public Hilt_MainActivity() {
    super((Function1) MainActivityBindingInflater.INSTANCE.getINFLATE_FUNCTION(), (Class<VM>) (Class) MainViewModel.class, true);
    // Field injection is registered as a context-available callback.
    // This fills the fields during creation rather than in a later step.
    addOnContextAvailableListener(context -> inject());
  }

  /**
   * The injected flag keeps field injection to once per instance, even if the callback fires
   * again. Both fields are read from the singleton component, reached through the activity
   * component.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      MainActivity mainActivity = (MainActivity) this;
      AppComponent singletonComponent =
          ((ActivityComponentImpl) (MainActivityEntryPoint) generatedComponent()).singletonComponent;
      mainActivity.notifsHelper = (VpnNotificationManager) singletonComponent.vpnNotificationManagerProvider.get();
      mainActivity.connectionHelper = singletonComponent.provideService();
    }
  }

  @Override
  public final Object generatedComponent() {
    // Goes through componentManager(), so the first caller creates the manager.
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this, 0);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate; the holder is stored so onDestroy can reach it later.
    SavedStateHolder holder = componentManager().createViewModel();
    this.extrasHolder = holder;
    if (holder.extras == null) {
      CreationExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
      // checkState throws IllegalStateException when the holder's componentActivity flag is false.
      Preconditions.checkState(holder.componentActivity,
          "setExtras should only be called for an Activity that extends ComponentActivity");
      holder.extras = defaultViewModelCreationExtras;
    }
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    SavedStateHolder extrasHolder = this.extrasHolder;
    if (extrasHolder != null) {
      // Dropping the extras keeps the holder from holding this activity's CreationExtras after
      // destroy.
      extrasHolder.extras = null;
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    final ViewModelProvider.Factory
        defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
    // The component returned by EntryPoints.get must be an ActivityComponentImpl; factoryParts
    // gives a set of strings and a ComponentHolder.
    Pair<Set<String>, ComponentHolder> holder =
        ((ActivityComponentImpl) (ViewModelEntryPoint)
          EntryPoints.get(this, ViewModelEntryPoint.class)).factoryParts();
    // requireNonNull throws NullPointerException if the base class returned no default factory;
    // the set and holder fill the first and third arguments.
    return new InjectingViewModelFactory(holder.first,
        Objects.requireNonNull(defaultViewModelProviderFactory), holder.second);
  }
}
