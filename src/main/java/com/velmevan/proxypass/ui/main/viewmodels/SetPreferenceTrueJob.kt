/*
 * Invoking it saves true under BooleanFlagKey.KEY through the main view model's preferences
 * repository.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import prefs.BooleanFlagKey

class SetPreferenceTrueJob(
    private val viewModel: MainViewModel
) {

    suspend operator fun invoke(){
        viewModel.preferencesRepository.savePreference(
            BooleanFlagKey.KEY, true
        )
    }

}
