/*
 * Invoking it reads the premium status from billing and maps it to AutoSelectFlagKey.FULL or NONE.
 * It then publishes that value on the view model's vpnAvailability and saves it under
 * ConnectionProbe.KEY.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import app.prefs.AutoSelectFlagKey
import app.prefs.ConnectionProbe
import com.velmevan.payment.VelmevanBilling

class UpdatePremiumStateJob(
    private val viewModel: MainViewModel
) {

    suspend operator fun invoke(){
        val isPremium = VelmevanBilling.isPremium(viewModel.context)
        val premiumValue = if (isPremium) AutoSelectFlagKey.FULL
        else AutoSelectFlagKey.NONE

        // The in-memory value is updated before the suspending save runs, so it changes even if
        // the save does not finish.
        viewModel.vpnAvailability.value = premiumValue

        viewModel.preferencesRepository.savePreference(
            ConnectionProbe.KEY, premiumValue
        )
    }

}
