/*
 * Requests the setting from VpnApi and saves its data.value under SettingPreference only when the
 * response succeeds, so a failure leaves the stored preference unchanged.
 */
package com.velmevan.proxypass.data.repos

import app.api.VpnApi
import app.prefs.SettingPreference

import com.skydoves.sandwich.suspendOnSuccess

class SettingSyncRepository(
    private val api: VpnApi,
    private val preferencesRepository: PreferencesRepository,
) {
    suspend fun fetchAndSaveSetting() = api.requestIp().suspendOnSuccess {
        preferencesRepository.savePreference(
            preference = SettingPreference,
            value = data.value
        )
    }
}
