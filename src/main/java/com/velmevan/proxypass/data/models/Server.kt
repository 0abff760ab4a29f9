package com.velmevan.proxypass.data.models

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.Keep
import com.velmevan.proxypass.data.base.BaseServer
import java.util.Locale

/**
 * A row of the servers table: the backend's fields (BaseServer) plus the local flags. Id -1 is the
 * "auto" entry that stands for a server picked by strategy.
 */
@Keep
open class Server(id: Int) : BaseServer(id) {
    var isDefault: Boolean = false
    var isLastSelected: Boolean = false
    var isFavorite: Boolean = false
    var ping: Long = 0

    /** Another name of isLastSelected, without a field of its own (Gson and Serializable skip it). */
    @get:JvmName("getLastSelectedFlag") @set:JvmName("setLastSelectedFlag")
    var lastSelected: Boolean
        get() = isLastSelected
        set(value) { isLastSelected = value }

    val isAuto: Boolean get() = id == -1

    /** The flag art is the drawable named flag_<country code>; none for the auto entry. */
    fun getFlagDrawable(context: Context): Drawable? {
        if (isAuto || countryCode.isEmpty()) return null
        val res = context.resources.getIdentifier("flag_" + countryCode.lowercase(Locale.ROOT), "drawable", context.packageName)
        return if (res == 0) null else context.getDrawable(res)
    }

    /** Country name in the given language, then the city when there is one. */
    fun getConnectName(context: Context, language: String): String {
        val country = Locale("", countryCode).getDisplayCountry(Locale.forLanguageTag(language))
        return if (city.isBlank()) country else "$country, $cityDisplayName"
    }
}
