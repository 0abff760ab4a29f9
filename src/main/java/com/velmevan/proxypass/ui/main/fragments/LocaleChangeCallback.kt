package com.velmevan.proxypass.ui.main.fragments

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import com.brilelin.powerpreference.ui.SingleChoiceDialogPreference
import com.velmevan.proxypass.ui.main.MainActivity
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LocaleChangeCallback(private val settingsFragment: SettingsFragment) : SingleChoiceDialogPreference.Callbacks {
    /**
     * The position indexes viewModel.languageTags, the list that filled the language preference. With
     * no host activity, nothing is saved or applied.
     */
    override fun onItemSelected(which: Int, item: String, checked: Boolean) {
        val mainActivity: MainActivity? = settingsFragment.hostActivity
        if (mainActivity != null) {
            val viewModel = settingsFragment.viewModel
            val languageKey = viewModel.languageTags[which]
            viewModel.viewModelScope.launch(Dispatchers.IO) { viewModel.saveSelectedLanguage(languageKey) }
            // "default" reads the device configuration, not Locale.getDefault, because setDefault
            // below replaces the process default with an earlier choice.
            val locale = if (languageKey == "default") {
                Resources.getSystem().configuration.locales.get(0)!!
            } else {
                Locale.forLanguageTag(languageKey)!!
            }
            // Store the chosen locale, apply it and rebuild the activity with it: the locale
            // helper keeps it in its preferences, sets it as default, updates the resources and
            // recreates the activity last.
            val localeDelegate = mainActivity.localeDelegate
            localeDelegate.setLocale(mainActivity, locale)
        }
    }

}
