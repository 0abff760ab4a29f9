/*
 * Invoking it saves the boolean given at construction under PermissionKeys.KEY through the main
 * view model's preferences repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import app.prefs.PermissionKeys

class SaveBooleanPreferenceJob(
    private val viewModel: MainViewModel,
    private val enabled: Boolean
) {

    suspend operator fun invoke(){
        viewModel.preferencesRepository.savePreference(
            PermissionKeys.KEY,
            enabled
        )
    }

}
