/*
 * Shortcut entry activity with no screen of its own: it forwards the launching intent's action and
 * server id to VPNService and finishes immediately. Non-premium users are turned away before the
 * service starts.
 */
package com.velmevan.proxypass.utils;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.prefs.AutoSelectFlagKey;
import app.prefs.ConnectionProbe;
import com.velmevan.proxypass.services.VPNService;
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel;

import kotlin.Lazy;
import kotlin.LazyKt;

import prefs.KeysKt;

public final class DynamicShortcutStarter extends Hilt_DynamicShortcutStarter {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Resolved lazily on first use in onCreate, after the Hilt base has injected.
     */
    public final Lazy<MainViewModel> viewModel = LazyKt.lazy(() -> new ViewModelProvider(this).get(MainViewModel.class));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!KeysKt.isPremium((AutoSelectFlagKey) this.viewModel.getValue().getPreference(ConnectionProbe.DEFAULT))) {
            finish();
            return;
        }
        Intent intent = new Intent(this, VPNService.class);
        intent.setAction(getIntent().getAction());
        // A shortcut without the id extra forwards -2.
        intent.putExtra("selected_server_id", getIntent().getIntExtra("selected_server_id", -2));
        startService(intent);
        finish();
    }
}
