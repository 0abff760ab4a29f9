package com.velmevan.proxypass.utils;

import android.content.Intent;
import android.os.Bundle;

import app.pririro.ActivityResultHandler;
import app.prefs.AutoSelectFlagKey;
import app.prefs.ConnectionProbe;
import com.google.common.util.concurrent.w_2;
import com.velmevan.proxypass.services.VPNService;
import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel;

import helpers.AppUtils;

import shared.Lazy;

/**
 * Activity with no UI. It either forwards its launching intent to VPNService or closes at once,
 * and finish() runs on both paths.
 */
public final class DynamicShortcutStarter extends Hilt_DynamicShortcutStarter {
    public static final int DEFAULT_FLAGS = 0;

    public final Lazy viewModel = AppUtils.lazy(new ActivityResultHandler(this, 18));

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When this check on the stored value fails, no service is started.
        if (!w_2.L((AutoSelectFlagKey) ((MainViewModel) this.viewModel.getValue()).readValue(ConnectionProbe.DEFAULT))) {
            finish();
            return;
        }
        Intent intent = new Intent(this, VPNService.class);
        intent.setAction(getIntent().getAction());
        // If the launching intent lacks the extra, -2 is forwarded instead.
        intent.putExtra("selected_server_id", getIntent().getIntExtra("selected_server_id", -2));
        startService(intent);
        finish();
    }
}
