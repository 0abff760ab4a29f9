/*
 * One listener class serves several sliders of SettingsFragment, and the index given at
 * construction picks which save job runs. Only changes made by the user are saved: the fragment's
 * SettingsViewModel is fetched, and a job carrying the value truncated to int is launched in the
 * view model's scope, so it is cancelled when that view model is cleared.
 */
package com.velmevan.proxypass.ui.main.fragments;

import androidx.lifecycle.ViewModelKt;

import com.google.android.material.slider.Slider;
import com.velmevan.proxypass.ui.main.viewmodels.SaveIntPreferenceAltJob;
import com.velmevan.proxypass.ui.main.viewmodels.SaveIntPreferenceJob;
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** Slider listener of SettingsFragment; the index selects which value is saved. */
public final class SettingsSliderListener implements Slider.OnChangeListener {
    /**
     * 0 selects SaveIntPreferenceAltJob; any other value, negative included, selects
     * SaveIntPreferenceJob.
     */
    public final int index;
    public final SettingsFragment owner;

    public SettingsSliderListener(SettingsFragment fragment, int index) {
        this.index = index;
        this.owner = fragment;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        int i = this.index;
        SettingsFragment settingsFragment = (SettingsFragment) this.owner;
        switch (i) {
            case 0:
                // Changes made in code, such as setting the slider from a stored value, arrive
                // with fromUser false and are not written back.
                if (fromUser) {
                    SettingsViewModel viewModel = (SettingsViewModel) settingsFragment.getViewModel();
                    CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                    // The cast truncates toward zero, so a value of 4.7f is saved as 4.
                    SaveIntPreferenceAltJob job = new SaveIntPreferenceAltJob(viewModel, (int) value);
                    // EmptyCoroutineContext adds nothing, so the job runs on the scope's own
                    // dispatcher.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> job.invoke(continuation));
                }
                return;
            default:
                if (fromUser) {
                    SettingsViewModel viewModel = (SettingsViewModel) settingsFragment.getViewModel();
                    CoroutineScope scope = ViewModelKt.getViewModelScope(viewModel);
                    SaveIntPreferenceJob job = new SaveIntPreferenceJob(viewModel, (int) value);
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, continuation) -> job.invoke(continuation));
                }
                return;
        }
    }
}
