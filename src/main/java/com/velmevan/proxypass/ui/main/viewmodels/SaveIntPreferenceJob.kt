/*
 * Invoking it saves the int given at construction under IntSettingKey.KEY through the settings
 * view model's preference repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import prefs.IntSettingKey

class SaveIntPreferenceJob(
    private val viewModel: SettingsViewModel,
    private val value: Int
) {

    suspend operator fun invoke(){
        viewModel.preferenceRepo.savePreference(
            IntSettingKey.KEY, value
        )
    }

}
