/*
 * When invoked, saves accentOptions[position] as the SelectionModeKey.accent preference through
 * the settings view model's preference repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import app.prefs.SelectionModeKey

class ApplyServerChangeCoroutine(
    private val viewModel: SettingsViewModel,
    private val position: Int
) {
    suspend operator fun invoke() {
        viewModel.preferenceRepo.savePreference(SelectionModeKey.accent, viewModel.accentOptions[position])
    }
}
