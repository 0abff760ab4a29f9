package com.velmevan.proxypass.ui.main.fragments

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.brilelin.powerpreference.ui.SingleChoiceDialogPreference
import com.velmevan.proxypass.ui.main.MainActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import localization.LanguageHelper

class LocaleChangeCallback(private val settingsFragment: SettingsFragment) : SingleChoiceDialogPreference.Callbacks {
    /**
     * The position indexes viewModel.languages, the list that filled the language preference. With
     * no host activity, nothing is saved or applied.
     */
    override fun onItemSelected(which: Int, item: String, checked: Boolean) {
        val mainActivity: MainActivity? = settingsFragment.hostActivity
        if (mainActivity != null) {
            val viewModel = settingsFragment.viewModel
            val languageKey = viewModel.languages[which]
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.saveSelectedLanguage(languageKey) }
            // "default" reads the device configuration, not Locale.getDefault, because setDefault
            // below replaces the process default with an earlier choice.
            val locale = if (languageKey == "default") {
                Resources.getSystem().configuration.locales.get(0)!!
            } else {
                Locale.forLanguageTag(languageKey)!!
            }
            // Store the chosen locale, apply it and rebuild the activity with it
            val localeDelegate = mainActivity.localeDelegate
            val sharedPreferences = mainActivity.getSharedPreferences(LanguageHelper::class.java.name, Context.MODE_PRIVATE)
            // Only language and country are kept; for "zh-Hant-TW" the stored values are "zh" and
            // "TW", and the script is dropped.
            sharedPreferences.edit().putString("Locale.Helper.Selected.Language", locale.language)
                .putString("Locale.Helper.Selected.Country", locale.country).apply()
            Locale.setDefault(locale)
            LanguageHelper.updateResources(mainActivity, locale)
            localeDelegate.locale = locale
            // Recreate comes last, so the new activity inflates with the updated resources and
            // default locale.
            mainActivity.recreate()
        }
    }

}
