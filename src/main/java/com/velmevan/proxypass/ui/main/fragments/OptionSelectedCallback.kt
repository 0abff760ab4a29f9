package com.velmevan.proxypass.ui.main.fragments

import androidx.lifecycle.viewModelScope
import com.brilelin.powerpreference.ui.SingleChoiceDialogPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OptionSelectedCallback(private val settingsFragment: SettingsFragment) : SingleChoiceDialogPreference.Callbacks {
    /**
     * The position indexes themeOptions, the same list used for the theme preference items. With
     * no host activity, nothing is saved.
     */
    override fun onItemSelected(which: Int, item: String, checked: Boolean) {
        val mainActivity = settingsFragment.hostActivity
        if (mainActivity != null) {
            val viewModel = settingsFragment.viewModel
            val themeOptions = viewModel.themeOptions
            val setting = themeOptions[which]

            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.saveSetting(setting) }
            // Saving happens on IO while night mode is applied at once, so the theme can change
            // before the write completes.
            mainActivity.applyNightMode(setting)
        }
    }

}
