/*
 * Invoking it saves the boolean given at construction under NotificationKeys.KEY through the main
 * view model's preferences repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import app.prefs.NotificationKeys

class SaveBooleanSettingJob(
    private val viewModel: MainViewModel,
    private val enabled: Boolean
) {

    suspend operator fun invoke(){
        viewModel.preferencesRepository.savePreference(
            NotificationKeys.KEY, enabled
        )
    }

}
