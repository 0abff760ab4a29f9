/*
 * Reads and writes typed user preferences in a DataStore named user_prefs, attached to the Context
 * through the companion's delegate. Reads take the first snapshot of the data flow and let the key
 * decode its own value. get and fetchPreference wrap those reads in runBlocking, blocking the
 * calling thread until the read finishes. Writes go through edit, and preferencesFlow emits every
 * change.
 */
package com.velmevan.proxypass.data.repos

import android.content.Context

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

import app.prefs.PrefKey
import app.prefs.PreferenceEnum
import app.prefs.TypedPrefKey

import java.io.IOException

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class PreferencesRepository(private val context: Context) {
    suspend fun readPreference(preference: PrefKey) =
        preference.readValue(context.userPrefsDataStore.data.first())

    suspend fun <T : Any> readPreference(preference: TypedPrefKey<T>): T =
        preference.readValue(context.userPrefsDataStore.data.first())

    fun <T : Any> get(preference: TypedPrefKey<T>): T = runBlocking { readPreference(preference) }

    fun readPreferenceSync(preference: PrefKey) = fetchPreference(preference)
    fun fetchPreference(preference: PrefKey) = runBlocking {
        readPreference(preference = preference)
    }
    @Suppress("UNCHECKED_CAST")
    suspend fun savePreference(preference: PrefKey, value: Any?) = context.userPrefsDataStore.edit {
        // The unchecked cast lets a value of any type be assigned under the key.
        val key = preference.preferencesKey as Preferences.Key<Any>
        when (value) {
            // A null value deletes the key instead of storing null.
            null -> it.remove(key)
            // enum values are stored as their lowercase name
            is PreferenceEnum -> it[key] = value.toString().lowercase()
            else -> it[key] = value
        }
    }
    /**
     * An IOException while reading emits an empty snapshot, so collectors keep going instead of
     * failing; any other error is rethrown.
     */
    val preferencesFlow = context.userPrefsDataStore.data.catch {
        if (it is IOException) {
            emit(emptyPreferences())
        }
        else throw it
    }

    companion object {
        /**
         * Declared in the companion, so every repository instance shares one DataStore for this
         * file name.
         */
        private val Context.userPrefsDataStore by preferencesDataStore(name = "user_prefs")
    }
}
