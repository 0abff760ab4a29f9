/*
 * Stores false under the INTRO_SEEN key via the view model's settings repository.
 */
package com.velmevan.proxypass.ui.intro.vms

import preferences.PreferenceKey

class ClearFlagLambda(private val vm: IntroViewModel) {

    suspend operator fun invoke() {
        vm.settingsRepo.savePreference(PreferenceKey.INTRO_SEEN, false)
    }
}
