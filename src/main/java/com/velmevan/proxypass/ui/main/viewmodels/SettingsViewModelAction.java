/*
 * Wraps a call on a SettingsViewModel as a no-argument Function0 that returns Unit, so it can be
 * handed over as a callback. Each invoke passes the held view model to the static
 * SettingsViewModel.resetFlagSetting.
 */
package com.velmevan.proxypass.ui.main.viewmodels;

import app.prefs.PermissionKeys;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsViewModelAction implements Function0<Unit> {
    public final SettingsViewModel viewModel;
    /**
     * Set at construction; it only picks the switch branch inside invoke.
     */
    public final int index;

    public SettingsViewModelAction(SettingsViewModel settingsViewModel, int i) {
        this.index = i;
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Unit invoke() {
        // Index 0 and every other index take the same path: both call resetFlagSetting and return
        // Unit.
        int i = this.index;
        Unit unitResult = Unit.INSTANCE;
        SettingsViewModel settingsViewModel = this.viewModel;
        switch (i) {
            case 0:
                PermissionKeys permissionKeys = PermissionKeys.INSTANCE;
                SettingsViewModel.resetFlagSetting(settingsViewModel);
                break;
            default:
                PermissionKeys permissionKeys2 = PermissionKeys.INSTANCE;
                SettingsViewModel.resetFlagSetting(settingsViewModel);
                break;
        }
        // Returns Unit.INSTANCE on both paths, as Function0<Unit> requires.
        return unitResult;
    }
}
