/*
 * Writes a batch of preference pairs into a MutablePreferences, suited to being the transform of a
 * DataStore edit. Each pair's first element must be a PrefKey, otherwise the cast throws
 * ClassCastException.
 */
package com.velmevan.proxypass.data.repos

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

import app.prefs.PrefKey

class PreferencesWriteAllContinuation(
    private vararg val prefs: Pair<*, *>
): suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(p1: MutablePreferences) {
        prefs.forEach {
            @Suppress("UNCHECKED_CAST")
            val key = (it.first as PrefKey).preferencesKey as Preferences.Key<Any?>
            val value = it.second
            // Values are written as given, and a later pair with the same key overwrites an
            // earlier one.
            p1[key] = value
        }
    }
}
