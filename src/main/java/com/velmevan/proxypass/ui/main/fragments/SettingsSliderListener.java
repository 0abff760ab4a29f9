package com.velmevan.proxypass.ui.main.fragments;

import androidx.lifecycle.i1_2;

import com.google.android.material.slider.Slider;
import com.velmevan.proxypass.ui.main.viewmodels.SaveIntPreferenceAltJob;
import com.velmevan.proxypass.ui.main.viewmodels.SaveIntPreferenceJob;
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModel;

/** Slider listener of SettingsFragment; the index selects which value is saved. */
public final class SettingsSliderListener implements sa.d_2 {
    /**
     * 0 saves through SaveIntPreferenceAltJob; any other value saves through SaveIntPreferenceJob.
     */
    public final int index;
    public final SettingsFragment owner;

    public SettingsSliderListener(SettingsFragment fragment, int index) {
        this.index = index;
        this.owner = fragment;
    }

    @Override
    public final void a(com.google.android.material.slider.b_2 baseSlider, float value, boolean fromUser) {
        int i = this.index;
        SettingsFragment settingsFragment = (SettingsFragment) this.owner;
        Slider slider = (Slider) baseSlider;
        mi.q_2[] properties = SettingsFragment.delegatedProperties;
        switch (i) {
            case 0:
                // Only user drags are saved. Values set from code, such as restoring a stored
                // setting, do not start a write.
                if (fromUser) {
                    SettingsViewModel viewModel = (SettingsViewModel) settingsFragment.getViewModel();
                    u1.a_2 scope = i1_2.g(viewModel);
                    ti.e_2 dispatcher = kotlinx.coroutines.k0_2.a;
                    // The float is truncated toward zero, so 4.9 is saved as 4.
                    kotlinx.coroutines.b0_2.x(scope, ti.d_2.c, new SaveIntPreferenceAltJob(viewModel, (int) value, null), 2);
                }
                return;
            default:
                if (fromUser) {
                    SettingsViewModel viewModel = (SettingsViewModel) settingsFragment.getViewModel();
                    u1.a_2 scope = i1_2.g(viewModel);
                    ti.e_2 dispatcher = kotlinx.coroutines.k0_2.a;
                    kotlinx.coroutines.b0_2.x(scope, ti.d_2.c, new SaveIntPreferenceJob(viewModel, (int) value, null), 2);
                }
                return;
        }
    }
}
