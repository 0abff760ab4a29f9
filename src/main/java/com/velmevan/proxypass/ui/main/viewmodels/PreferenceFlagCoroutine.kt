/*
 * Stores false under the flag preference key through the repository. The repository decides where
 * the value is kept.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import com.velmevan.proxypass.data.repos.PreferencesRepository
import app.prefs.PreferenceKey

/**
 * Stores false under [PreferenceKey.FLAG].
 */
internal suspend fun preferenceFlagCoroutine(
    preferencesRepository: PreferencesRepository,
) {
    preferencesRepository.savePreference(
        PreferenceKey.FLAG,
        false,
    )
}
