/*
 * Runs one of four context-ready setup steps for an activity, picked by the kind given at
 * construction: 0 fills MainActivity's vpnNotificationManager and service from the singleton
 * component, 1 and the default case only cast the component of the shortcut starter or intro
 * activity to its entry point, and 2 initializes the AppCompat delegate and restores its saved
 * state. The three injection paths set the activity's injected flag before the lookup, so each
 * runs once per instance. Every path casts activity to the type it needs, so a mismatched kind
 * throws ClassCastException.
 */
package com.velmevan.proxypass.ui.main;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;

import appcompat.CompatDelegate;
import appcomponents.ActivityComponentImpl;
import appcomponents.SingletonComponentImpl;
import com.velmevan.proxypass.handlers.VpnNotificationManager;
import com.velmevan.proxypass.ui.intro.Hilt_IntroActivity;
import com.velmevan.proxypass.ui.intro.IntroActivity;
import com.velmevan.proxypass.utils.DynamicShortcutStarter;
import com.velmevan.proxypass.utils.Hilt_DynamicShortcutStarter;
import com.velmevan.proxypass.utils.UtilMarker;
import contextaware.ContextReadyListener;
import entrypoints.IntroEntryPoint;

public final class ActivityInitializer implements ContextReadyListener {

    public final int kind;
    public final AppCompatActivity activity;

    public ActivityInitializer(AppCompatActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final void onContextReady(ComponentActivity componentActivity) {
        switch (this.kind) {
            case 0:
                {
                    MainActivity mainActivity = (MainActivity) this.activity;
                    if (!mainActivity.injected) {
                        mainActivity.injected = true;
                        // The component must implement MainActivityEntryPoint and be an
                        // ActivityComponentImpl; its singletonComponent supplies both fields
                        // below.
                        SingletonComponentImpl singletonComponent =
                                ((ActivityComponentImpl) (MainActivityEntryPoint) mainActivity.component()).singletonComponent;
                        mainActivity.vpnNotificationManager =
                                (VpnNotificationManager) singletonComponent.vpnNotificationManagerProvider.get();
                        mainActivity.service = singletonComponent.provideService();
                    }
                    return;
                }
            case 1:
                {
                    Hilt_DynamicShortcutStarter starter = (Hilt_DynamicShortcutStarter) this.activity;
                    if (!starter.injected) {
                        starter.injected = true;
                        // The entry point has no members to inject; only the component type is checked.
                        UtilMarker entryPoint = (UtilMarker) starter.component();
                        // Throws ClassCastException unless the activity is a
                        // DynamicShortcutStarter.
                        DynamicShortcutStarter shortcutStarter = (DynamicShortcutStarter) starter;
                    }
                    return;
                }
            case 2:
                {
                    AppCompatActivity compatActivity = this.activity;
                    CompatDelegate delegate = compatActivity.getDelegate();
                    delegate.initialize();
                    // Restore follows initialize, using what the registry's a method returns for
                    // the key "androidx:appcompat".
                    delegate.restore(compatActivity.getSavedStateRegistry().a("androidx:appcompat"));
                    return;
                }
            default:
                {
                    // The cast is to IntroActivity, so any other activity fails here even though
                    // only Hilt_IntroActivity members are used.
                    Hilt_IntroActivity introActivity = (IntroActivity) this.activity;
                    if (!introActivity.injected) {
                        introActivity.injected = true;
                        IntroEntryPoint entryPoint = (IntroEntryPoint) introActivity.component();
                    }
                    return;
                }
        }
    }
}
