package com.velmevan.proxypass.data.repos

import android.content.Context

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

import app.prefs.PrefKey
import app.prefs.PreferenceEnum

import java.io.IOException

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class PreferencesRepository(private val context: Context) {
    suspend fun readPreference(preference: PrefKey) =
        preference.readValue(context.userPrefsDataStore.data.first())
    /**
     * Blocks the calling thread until the first DataStore snapshot is read.
     */
    fun fetchPreference(preference: PrefKey) = runBlocking {
        readPreference(preference = preference)
    }
    suspend fun savePreference(preference: PrefKey, value: Any?) = context.userPrefsDataStore.edit {
        when (value) {
            // A null value removes the key instead of storing anything.
            null -> it.remove(preference.preferencesKey)
            // enum values are stored as their lowercase name
            is PreferenceEnum -> it[preference.preferencesKey] = value.toString().lowercase()
            else -> it[preference.preferencesKey] = value
        }
    }
    /**
     * A read IOException is replaced by one empty Preferences, so readers see defaults; any other
     * error is rethrown.
     */
    val preferencesFlow = context.userPrefsDataStore.data.catch {
        if (it is IOException) {
            androidx.core.view.f_2.z()
            emit(emptyPreferences())
        }
        else throw it
    }

    companion object {
        /**
         * DataStore allows one active instance per file, so this delegate is declared once here.
         */
        private val Context.userPrefsDataStore by preferencesDataStore(name = "user_prefs")
    }
}
