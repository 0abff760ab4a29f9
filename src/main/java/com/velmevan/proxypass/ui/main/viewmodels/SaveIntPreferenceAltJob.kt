/*
 * Invoking it saves the int given at construction under IntSettingAltKey.KEY through the settings
 * view model's preference repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import prefs.IntSettingAltKey

class SaveIntPreferenceAltJob(
    private val viewModel: SettingsViewModel,
    private val value: Int
) {

    suspend operator fun invoke(){
        viewModel.preferenceRepo.savePreference(
            IntSettingAltKey.KEY, value
        )
    }

}
