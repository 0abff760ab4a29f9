package app.prefs

import androidx.datastore.preferences.core.a_2
import androidx.datastore.preferences.core.d_2
import com.google.common.util.concurrent.w_2
import java.util.Locale

/**
 * Subclasses pair defaultValue with valueType; readValue returns the stored value or the default
 * as-is, so a mismatched default reaches callers unchecked.
 */
abstract class PrefKey(val defaultValue: Any, val valueType: Class<*>, val keyName: String) {

    fun toPreferencesKey(): d_2<*> {
        val type = valueType
        val name = keyName
        // Checks run in this order: Long, then Boolean, then Int; a type matching none of them
        // gets the key from the final return.
        if (type.isAssignableFrom(Long::class.java)) {
            return w_2.Q(name)
        }
        if (type.isAssignableFrom(Boolean::class.java)) {
            return d_2<Boolean>(name)
        }
        if (type.isAssignableFrom(Int::class.java)) {
            return d_2<Int>(name)
        }
        return w_2.Z(name)
    }

    fun readValue(prefs: a_2): Any {
        val type = valueType
        // Enums always read through the string key, whatever toPreferencesKey returns; stored
        // "dark" matches a constant named DARK.
        if (type.isEnum) {
            // Enum values are stored by name and matched case-insensitively
            val stored = prefs.c(w_2.Z(keyName)) as String?
            if (stored != null) {
                val constants = type.enumConstants as Array<out Enum<*>>
                val match = constants.firstOrNull { it.name == stored.uppercase(Locale.ROOT) }
                if (match != null) {
                    return match
                }
            }
        } else {
            val value = prefs.c(toPreferencesKey())
            if (value != null) {
                return value
            }
        }
        // Also reached when an enum name matches no constant, not only when nothing is stored.
        return defaultValue
    }
}
