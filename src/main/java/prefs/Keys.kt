/*
 * Gives the preference keys more names and declares the keys kept here, each a TypedPrefKey with a
 * default value, a value class and a stored key string. isPremium compares access levels, and
 * PreferenceStore returns a context's default shared preferences.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import app.prefs.AutoSelectFlagKey
import app.prefs.TypedPrefKey

// Other names of the keys in app.prefs.
typealias AccessLevel = AutoSelectFlagKey
typealias AutoModePref = app.prefs.ServerSelectionKey
typealias AppStartServerPref = app.prefs.SystemBarStyle
typealias AutoConnectModePref = app.prefs.ConnectAutoSelectModeKey
typealias ConnectModeKey = app.prefs.AutoSelectModeKey
typealias ConnectMode = app.prefs.AutoSelectMode
typealias ThemeMode = app.prefs.SettingsEntry
typealias ThemeOption = app.prefs.SettingsEntry
typealias DisplayModePref = ThemePref
typealias DnsProvider = app.prefs.ConnectionType
typealias NotificationsPref = app.prefs.PermissionKeys
typealias NotificationsEnabled = app.prefs.NotificationKeys
typealias NotificationsEnabledPref = app.prefs.NotificationKeys
/**
 * Three more names for NotificationsAskedPref, which is declared further down in this file.
 */
typealias BooleanFlagKey = NotificationsAskedPref
typealias NotificationPermission = NotificationsAskedPref
typealias PostNotificationsPref = NotificationsAskedPref
typealias ReconnectRetriesPref = app.prefs.ReconnectAttemptsKey
typealias IntSettingKey = app.prefs.ReconnectAttemptsKey
typealias IntSettingAltKey = ReconnectTimeoutPref
typealias LanguagePref = app.prefs.CountryKey

/**
 * Null counts as not premium; otherwise any level at or above FULL's passes, FULL itself included.
 */
fun isPremium(level: AccessLevel?): Boolean = level != null && level.level() >= AccessLevel.FULL.level()

/**
 * Defaults to ThemeMode.DEFAULT, under the key string theme.
 */
object ThemePref : TypedPrefKey<ThemeMode>(ThemeMode.DEFAULT, ThemeMode::class.java, "theme")

/** Position of the DNS choice in DnsProvider.ALL. */
object DnsPref : TypedPrefKey<Int>(0, Int::class.java, "dns")
object CustomDns1Pref : TypedPrefKey<String>("", String::class.java, "custom_dns_1")
object CustomDns2Pref : TypedPrefKey<String>("", String::class.java, "custom_dns_2")

/** Set once the notification permission was asked for. */
object NotificationsAskedPref : TypedPrefKey<Boolean>(false, Boolean::class.java, "notifications_asked") {
    // Exposes the object as a static field, so Java code reaches it as NotificationsAskedPref.KEY
    // instead of through INSTANCE.
    @JvmField val KEY: NotificationsAskedPref = this
}

object StartOnBootKey : TypedPrefKey<Boolean>(false, Boolean::class.java, "start_on_boot")
/** The settings screen's start switch; BootBroadcastReceiver reads it. */
typealias KillSwitchPref = StartOnBootKey
/**
 * Defaults to true, as ShowIntroPref does; the other boolean keys here default to false.
 */
object ShowOverlayPref : TypedPrefKey<Boolean>(true, Boolean::class.java, "show_overlay")

/** Shown until the intro is passed. */
object ShowIntroPref : TypedPrefKey<Boolean>(true, Boolean::class.java, "show_intro") {
    @JvmField val INTRO_SEEN: ShowIntroPref = this
}

/** Seconds before a reconnect attempt gives up. */
object ReconnectTimeoutPref : TypedPrefKey<Int>(10, Int::class.java, "reconnect_timeout") {
    @JvmField val KEY: ReconnectTimeoutPref = this
}

object PreferenceKeys {
    /** How often the persistent notification was toggled from its action. */
    @JvmField val VISIBILITY_TOGGLE_COUNT = TypedPrefKey(0, Int::class.java, "persistent_notification_toggles")
}

/**
 * Each call asks PreferenceManager for the context's default shared preferences; nothing is cached
 * here.
 */
object PreferenceStore {
    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
}
