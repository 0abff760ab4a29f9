package com.velmevan.proxypass.ui.intro;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.v0_2;

import binding.LayoutBinding;

import app.chars.Preconditions2;

import com.velmevan.proxypass.ui.base.BaseActivity;
import com.velmevan.proxypass.ui.main.ActivityInitializer;

import components.GeneratedComponentManager;

import di.ActivityComponentImpl;

import extras.ViewModelExtras;

import inflaters.IntroInflater;

import java.util.Objects;

import keys.ViewModelKeys;

import app.di.ActivityComponentManager;
import managers.SavedStateHolder;

import support.ComponentBuilder;
import app.support.TaggedHolder;

import viewmodels.FactoryEntryPoint;
import viewmodels.ViewModelFactory;

/**
 * Builds its component lazily and attaches the activity's view-model creation extras and factory.
 */
public abstract class Hilt_IntroActivity<VB extends LayoutBinding, VM extends ViewModel>
        extends BaseActivity<VB, VM> implements GeneratedComponentManager {

    public Hilt_IntroActivity() {
        super(IntroInflater.INSTANCE, Void.class, false);
        // Registered in the constructor so it runs once a context is available, ahead of onCreate.
        addOnContextAvailableListener(new ActivityInitializer((IntroActivity) this, 3));
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so racing threads share one manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this, 0);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    public SavedStateHolder savedStateHolder;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base creation runs first; the holder is set up only after that.
        super.onCreate(savedInstanceState);
        savedStateHolder = componentManager().createViewModel();
        // The creation extras are set only once per holder.
        if (savedStateHolder.extras == null) {
            ViewModelExtras defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
            // Throws with this message if the holder's componentActivity flag is false.
            Preconditions2.checkState(savedStateHolder.componentActivity,
                    "setExtras should only be called for an Activity that extends ComponentActivity");
            savedStateHolder.extras = defaultViewModelCreationExtras;
        }
    }

    @Override
    public final void onDestroy() {
        // Clearing the extras lets a later onCreate store fresh extras if this holder is returned
        // again; a null holder means onCreate never got that far.
        super.onDestroy();
        SavedStateHolder holder = this.savedStateHolder;
        if (holder != null) {
            holder.extras = null;
        }
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultCreationFactory = super.getDefaultViewModelProviderFactory();
        // The parts are cast by position, so first must be the keys and second the builder.
        TaggedHolder holder = ((ActivityComponentImpl) v0_2.Y(this, FactoryEntryPoint.class)).factoryParts();
        return new ViewModelFactory(
                (ViewModelKeys) holder.first, Objects.requireNonNull(defaultCreationFactory),
                (ComponentBuilder) holder.second);
    }
}
