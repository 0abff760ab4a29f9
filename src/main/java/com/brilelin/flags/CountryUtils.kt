package com.brilelin.flags

import android.content.Context
import java.util.Locale

/** Country names by locale and the flag art of a country. */
object CountryUtils {
    /** The name of [countryCode] in [language]; "default" is the device's language. */
    @JvmStatic
    fun getLocalizedNameFromCountryCode(language: String, countryCode: String): String {
        val locale = if (language == "default") Locale.getDefault() else Locale.forLanguageTag(language)
        return Locale("", countryCode).getDisplayCountry(locale)
    }

    /** The drawable flag_<code> of [countryCode], or 0 when there is none. */
    @JvmStatic
    fun getFlagResIDFromCountryCode(context: Context, countryCode: String?): Int {
        if (countryCode.isNullOrEmpty()) return 0
        return context.resources.getIdentifier(
            "flag_" + countryCode.lowercase(Locale.ROOT), "drawable", context.packageName
        )
    }
}
