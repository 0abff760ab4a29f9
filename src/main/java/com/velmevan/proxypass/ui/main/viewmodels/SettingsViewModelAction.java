package com.velmevan.proxypass.ui.main.viewmodels;

import app.prefs.PermissionKeys;

public final class SettingsViewModelAction implements fi.a_2 {
    public final SettingsViewModel viewModel;
    public final int index;

    public SettingsViewModelAction(SettingsViewModel settingsViewModel, int i) {
        this.index = i;
        this.viewModel = settingsViewModel;
    }

    @Override
    public final Object invoke() {
        // Index 0 and every other index take the same path: both call resetFlagSetting and return
        // sh.y_2.a.
        int i = this.index;
        sh.y_2 unitResult = sh.y_2.a;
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
        return unitResult;
    }
}
