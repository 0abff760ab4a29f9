/*
 * Describes one DataStore preference by name, value type and default. It maps that type to a typed
 * Preferences.Key and reads the stored value back, falling back to defaultValue.
 */
package app.prefs

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.Locale

abstract class PrefKey(val defaultValue: Any, val valueType: Class<*>, val keyName: String) {

    val preferencesKey: Preferences.Key<*> get() = toPreferencesKey()

    fun toPreferencesKey(): Preferences.Key<*> {
        val type = valueType
        val name = keyName
        // Checks run in the order Long, Boolean, Int; a type that matches none of them, such as
        // String, gets a string key.
        if (type.isAssignableFrom(Long::class.java)) {
            return longPreferencesKey(name)
        }
        if (type.isAssignableFrom(Boolean::class.java)) {
            return booleanPreferencesKey(name)
        }
        if (type.isAssignableFrom(Int::class.java)) {
            return intPreferencesKey(name)
        }
        return stringPreferencesKey(name)
    }

    open fun readValue(prefs: Preferences): Any {
        val type = valueType
        if (type.isEnum) {
            // Enum values are stored by name and matched case-insensitively
            val stored = prefs[stringPreferencesKey(keyName)]
            if (stored != null) {
                val constants = type.enumConstants as Array<out Enum<*>>
                // Only the stored text is upper-cased, so a stored "dark" finds a constant named
                // DARK but never one declared in lower case.
                val match = constants.firstOrNull { it.name == stored.uppercase(Locale.ROOT) }
                if (match != null) {
                    return match
                }
            }
        } else {
            // Non-enum values come back as whatever the key from toPreferencesKey holds, so a
            // string key yields a String.
            val value = prefs[toPreferencesKey()]
            if (value != null) {
                return value
            }
        }
        // Reached when the key is absent or when a stored enum name matches no constant.
        return defaultValue
    }
}
