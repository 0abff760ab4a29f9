/*
 * Backs the settings screen by exposing stored preferences as LiveData, fixed option arrays for
 * the pickers and a server list. It also writes the user's picks to the preferences repository.
 * Picker positions become values by indexing these arrays, so a position outside an array throws.
 * Most writes are suspend functions that the caller runs. savePreference and both resetFlagSetting
 * methods launch on viewModelScope with Dispatchers.IO instead. The companion turns language tags
 * into names for display.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.prefs.ConnectionType
import app.prefs.PermissionKeys
import app.prefs.PrefKey
import app.prefs.SelectionMode
import app.prefs.ServerType
import app.prefs.SettingsEntry
import prefs.ThemeOption
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.data.repos.ServerRepository
import com.velmevan.proxypass.handlers.VpnNotificationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import prefs.AppStartServerPref
import prefs.CustomDns1Pref
import prefs.CustomDns2Pref
import prefs.DnsPref
import prefs.LanguagePref
import prefs.ThemePref
import java.util.Locale

class SettingsViewModel(
    val preferenceRepo: PreferencesRepository,
    val serverRepo: ServerRepository,
    val notifsHelper: VpnNotificationManager,
) : ViewModel() {

    /**
     * asLiveData collects the repository's preferences flow only while the LiveData has active
     * observers.
     */
    val mediatorState = preferenceRepo.preferencesFlow.asLiveData()

    val themeOptions = ThemeOption.ALL.toTypedArray()
    val serverOptions = ServerType.ALL.toTypedArray()
    val labelOptions = ConnectionType.ALL.toTypedArray()

    /**
     * These are the tags offered in the language picker. "default" is shown by languageDisplayName
     * as the system default, not as a language.
     */
    val languageTags = arrayListOf(
        "default",
        "en", "ar", "bn", "de", "es", "fa", "fr", "hi",
        "in", "it", "ja", "ko", "lt", "nl", "pl", "pt",
        "pt-BR", "ru", "th", "tk", "tr", "uk", "ur",
        "vi", "zh-CN", "zh-HK", "zh-TW"
    )

    val defaultSetting = SettingsEntry.DEFAULT
    /**
     * The stored servers are read while the view model is built, and runBlocking holds the
     * constructing thread until the query returns. A Server(-1) entry is then put at index 0, so
     * position 0 is that entry and stored servers start at position 1.
     */
    val settingsList = runBlocking {
        val list = serverRepo.serversDao.getAll()
        val servers = ArrayList<Server>(list)
        servers.add(0, Server(-1))
        servers
    }
    val accentOptions = SelectionMode.ALL.toTypedArray()

    /**
     * Labels are built in labelOptions order, so the index of a label in the list matches a
     * position in labelOptions.
     */
    fun buildLabels(context: Context): ArrayList<String> {
        val result = ArrayList<String>(labelOptions.size)
        for (option in labelOptions) {
            result.add(option.label(context))
        }
        return result
    }

    /**
     * It returns at once. The write runs later on the IO dispatcher and is dropped if
     * viewModelScope is cancelled first.
     */
    fun savePreference(key: PrefKey, value: Boolean?) {
        val scope = viewModelScope
        val context = Dispatchers.IO
        scope.launch(context) {
            preferenceRepo.savePreference(key, value)
        }
    }

    /**
     * Saves the server type picked for app start and auto-connect. The default-server type with no
     * default server set is saved too, and [onNoDefaultServer] tells the user on the main thread.
     */
    suspend fun resolveServerAtPosition(position: Int, onNoDefaultServer: suspend () -> Unit) {
        // A position outside serverOptions throws here, before anything is saved.
        val type = serverOptions[position]
        preferenceRepo.savePreference(AppStartServerPref, type)
        if (type == ServerType.DEFAULT_SERVER && serverRepo.getDefaultServer() == null) {
            withContext(Dispatchers.Main) { onNoDefaultServer() }
        }
    }

    /**
     * A new ApplyServerChangeCoroutine is built for each call and invoked at once.
     */
    suspend fun applyServerChange(position: Int) = ApplyServerChangeCoroutine(this, position)()

    /** Saves the DNS choice by its position in [labelOptions]. */
    suspend fun savePosition(position: Int) {
        preferenceRepo.savePreference(DnsPref, position)
    }

    suspend fun saveSelectedLanguage(tag: String) {
        preferenceRepo.savePreference(LanguagePref, tag)
    }

    suspend fun saveSetting(setting: SettingsEntry) {
        preferenceRepo.savePreference(ThemePref, setting)
    }

    /** Saves the two custom DNS addresses and makes custom DNS the choice. */
    suspend fun saveServerPreferences(primary: String, secondary: String) {
        preferenceRepo.savePreference(CustomDns1Pref, primary)
        preferenceRepo.savePreference(CustomDns2Pref, secondary)
        // CUSTOM's value is written to DnsPref, the key that savePosition fills with picker
        // positions, and only after both addresses are saved.
        preferenceRepo.savePreference(DnsPref, ConnectionType.CUSTOM.value)
    }

    /** Writes null, then false, to [key], in one coroutine. */
    fun resetFlagSetting(key: PrefKey) {
        viewModelScope.launch(Dispatchers.IO) {
            // If the scope is cancelled between the two writes, the key is left null instead of
            // false.
            preferenceRepo.savePreference(key, null)
            preferenceRepo.savePreference(key, false)
        }
    }

    companion object {

        /**
         * Null, "default" and an empty tag all give the R.string.default_system text. The three
         * Chinese tags map to fixed names.
         */
        @JvmStatic
        fun languageDisplayName(context: Context, tag: String?): String {
            if (tag == null) {
                return context.getString(R.string.default_system)
            }
            val displayLang = when (tag) {
                "default", "" -> context.getString(R.string.default_system)
                "zh-CN"       -> "简体中文"
                "zh-TW"       -> "繁體中文 (台灣)"
                "zh-HK"       -> "繁體中文 (香港)"
                else -> {
                    // Any other tag is named in its own language with the first character
                    // uppercased under Locale.ROOT. For example, "fr" gives "français", which
                    // becomes "Français".
                    val locale = Locale.forLanguageTag(tag)
                    val displayName = locale.getDisplayLanguage(locale)
                    // A tag with no known language can give an empty name. That name is returned
                    // as is, and this check keeps displayName[0] from throwing.
                    if (displayName.isNotEmpty()) {
                        displayName[0].uppercase(Locale.ROOT) + displayName.substring(1)
                    } else {
                        displayName
                    }
                }
            }
            return displayLang
        }

        /**
         * Does the same as the instance resetFlagSetting, fixed to PermissionKeys.KEY on the given
         * view model. It writes null, then false, in one IO coroutine.
         */
        @JvmStatic
        fun resetFlagSetting(serviceManager: SettingsViewModel) {
            val key = PermissionKeys.KEY
            val value = false
            val scope = serviceManager.viewModelScope
            val context = Dispatchers.IO
            scope.launch(context) {
                serviceManager.preferenceRepo.savePreference(key, null)
                serviceManager.preferenceRepo.savePreference(key, value)
            }
        }
    }
}
