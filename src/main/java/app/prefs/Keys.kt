package app.prefs

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import com.velmevan.proxypass.R

/** Enum values saved as preferences; PreferencesRepository stores them by lowercase name. */
interface PreferenceEnum

/** A preference key whose value has type T, so readers get it typed. */
open class TypedPrefKey<T : Any>(defaultValue: T, valueType: Class<*>, keyName: String) :
    PrefKey(defaultValue, valueType, keyName) {
    @Suppress("UNCHECKED_CAST")
    override fun readValue(prefs: Preferences): T = super.readValue(prefs) as T

    fun get(prefs: Preferences): T = readValue(prefs)

    /** The default value, typed. */
    @Suppress("UNCHECKED_CAST")
    val value: T get() = defaultValue as T
}

/** The subscription level; UNKNOWN until the stored level is read. */
enum class AutoSelectFlagKey(val level: Int) : PreferenceEnum {
    UNKNOWN(-1), NONE(0), FULL(1);

    fun level(): Int = level

    companion object : PremiumStateKey()
}

open class PremiumStateKey :
    TypedPrefKey<AutoSelectFlagKey>(AutoSelectFlagKey.NONE, AutoSelectFlagKey::class.java, "premium_state")

object ConnectionProbe : PremiumStateKey() {
    @JvmField val DEFAULT: ConnectionProbe = this
    @JvmField val KEY: ConnectionProbe = this
    @JvmField val AUTO_SELECT: ConnectionProbe = this
}

/** How a server is picked for the auto entry; BEST asks the backend. */
enum class ServerType(val stringResId: Int) : PreferenceEnum {
    BEST(R.string.server_type_best),
    LATENCY(R.string.server_type_latency),
    RANDOM(R.string.server_type_random),
    DEFAULT_SERVER(R.string.server_type_default);

    val titleRes: Int get() = stringResId

    companion object {
        val ALL: List<ServerType> = entries
    }
}

/** Auto-connect modes: DISABLED connects nothing; the others pick by their server type. */
enum class AutoSelectMode(val serverType: ServerType?, val titleRes: Int) : PreferenceEnum {
    DISABLED(null, R.string.auto_connect_disabled),
    BEST(ServerType.BEST, R.string.server_type_best),
    LATENCY(ServerType.LATENCY, R.string.server_type_latency),
    RANDOM(ServerType.RANDOM, R.string.server_type_random),
    DEFAULT_SERVER(ServerType.DEFAULT_SERVER, R.string.server_type_default);

    companion object {
        val ALL: List<AutoSelectMode> = entries
    }
}
typealias SelectionMode = AutoSelectMode

/** The strategy of the auto entry. */
object ServerSelectionKey : TypedPrefKey<ServerType>(ServerType.BEST, ServerType::class.java, "auto_server_type")

/** The server type used when the VPN starts with the app or at boot. */
object SystemBarStyle : TypedPrefKey<ServerType>(ServerType.BEST, ServerType::class.java, "app_start_server")

/** The app's auto-connect mode. */
object ConnectAutoSelectModeKey :
    TypedPrefKey<AutoSelectMode>(AutoSelectMode.DISABLED, AutoSelectMode::class.java, "auto_connect_mode")

object SelectionModeKey {
    val accent: ConnectAutoSelectModeKey get() = ConnectAutoSelectModeKey
}

/** The mode of the quick-settings tile. */
object AutoSelectModeKey :
    TypedPrefKey<AutoSelectMode>(AutoSelectMode.BEST, AutoSelectMode::class.java, "tile_connect_mode")

/** Theme choice. */
enum class SettingsEntry(val titleRes: Int) : PreferenceEnum {
    LIGHT(R.string.theme_light), DARK(R.string.theme_dark), DEFAULT(R.string.theme_default);

    companion object {
        val ALL: List<SettingsEntry> = entries
    }
}

/** BaseActivity's name for the theme key; themeMode.value is the theme before one is read. */
object PositionKey {
    val themeMode: prefs.ThemePref get() = prefs.ThemePref
}

/** DNS choice, stored as its position in ALL. */
enum class ConnectionType(val labelRes: Int) : PreferenceEnum {
    DEFAULT(R.string.dns_default), GOOGLE(R.string.dns_google), CLOUDFLARE(R.string.dns_cloudflare), CUSTOM(R.string.dns_custom);

    val value: Int get() = ordinal
    val index: Int get() = ordinal

    fun label(context: Context): String = context.getString(labelRes)

    companion object {
        val ALL: List<ConnectionType> = entries
    }
}

/** Persistent notification on or off. */
object PermissionKeys : TypedPrefKey<Boolean>(true, Boolean::class.java, "persistent_notification") {
    @JvmField val KEY: PermissionKeys = this
    @JvmField val POST_NOTIFICATIONS: PermissionKeys = this
}

/** Push notifications on or off. */
object NotificationKeys : TypedPrefKey<Boolean>(true, Boolean::class.java, "notifications_enabled") {
    @JvmField val KEY: NotificationKeys = this
}

/** Set when the server list is to be refreshed at the next connect. */
object PreferenceKey : TypedPrefKey<Boolean>(false, Boolean::class.java, "refresh_servers") {
    @JvmField val FLAG: PreferenceKey = this
}

object ReconnectAttemptsKey : TypedPrefKey<Int>(3, Int::class.java, "reconnect_retries") {
    @JvmField val KEY: ReconnectAttemptsKey = this
}

/** The display language tag; "default" follows the system. */
object CountryKey : TypedPrefKey<String>("default", String::class.java, "language") {
    @JvmField val LANGUAGE: CountryKey = this
}

/** This device's public address as the backend's request-ip reports it. */
object SettingPreference : TypedPrefKey<String>("", String::class.java, "ip")
typealias DeviceIdKey = SettingPreference

object PrefKeys {
    val longValueKey: Preferences.Key<Long> = longPreferencesKey("long_value")
}
