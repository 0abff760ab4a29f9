package utils

import android.content.Context
import android.content.res.Configuration
import android.widget.Toast
import java.util.Locale

/** A short toast of a string resource in English, whatever the display language. */
fun Context.showEnglishToast(resId: Int) {
    val english = Configuration(resources.configuration).apply { setLocale(Locale.ENGLISH) }
    Toast.makeText(this, createConfigurationContext(english).getString(resId), Toast.LENGTH_SHORT).show()
}
