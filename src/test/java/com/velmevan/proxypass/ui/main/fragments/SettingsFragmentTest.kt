/*
 * Robolectric tests for the settings screen, opened as a user would from MainActivity's drawer.
 * Each test either seeds values into the PreferencesRepository store and checks what the rows
 * show, or taps a dialog or switch and then polls the store until the value lands. Values must be
 * saved before openSettings, because the rows are filled while the screen is built. Saving and the
 * row updates finish later, so the helpers idle the main looper and poll rather than assert at
 * once. All tests share process-wide state: AppCompat's static activity list (cleared before each
 * test) and the night mode, default locale and store keys (reset after each test).
 */
package com.velmevan.proxypass.ui.main.fragments

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.navigation.fragment.NavHostFragment
import app.prefs.AutoSelectMode
import app.prefs.ConnectionProbe
import app.prefs.ConnectionType
import app.prefs.ServerType
import app.prefs.SettingsEntry
import app.prefs.TypedPrefKey
import com.brilelin.powerpreference.BasePreference
import com.google.android.material.navigation.NavigationView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.services.VPNService
import com.zeugmasolutions.localehelper.LocaleHelper
import java.util.Locale
import com.velmevan.proxypass.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.AppStartServerPref
import prefs.AutoConnectModePref
import prefs.CustomDns1Pref
import prefs.CustomDns2Pref
import prefs.DnsPref
import prefs.LanguagePref
import prefs.NotificationsAskedPref
import prefs.NotificationsEnabled
import prefs.NotificationsPref
import prefs.ReconnectRetriesPref
import prefs.ReconnectTimeoutPref
import prefs.ShowIntroPref
import prefs.StartOnBootKey
import prefs.ThemePref

/** The settings screen in MainActivity: each row shows what is stored, and a change is stored. */
@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val app = startedApp().first
    private val store = PreferencesRepository(app)

    /**
     * AppCompat keeps every activity of this JVM's earlier tests in a static list, and a night-mode
     * or language change recreates them all: only this test's activities are to be recreated.
     */
    @Before
    fun forgetEarlierActivities() {
        // The field is private and static, so it is made accessible and read with a null receiver.
        // If AppCompat renames it, getDeclaredField throws NoSuchFieldException and every test
        // here fails in setup.
        val delegates = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        synchronized(AppCompatDelegate::class.java) { (delegates.get(null) as MutableCollection<*>).clear() }
    }

    /** The DataStore outlives a test in this JVM: leave no value behind. */
    @After
    fun tearDown() {
        // Night mode is process-wide. Without this reset, displayModeAppliesAtOnceAndIsStored
        // would leave MODE_NIGHT_YES for every later test in the JVM.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // The language test changes the default locale to German.
        Locale.setDefault(Locale.US)
        runBlocking {
            // Null is saved for every key any test here writes. A key used by a new test must be
            // added to this list, or its value carries into later tests.
            for (key in listOf(ShowIntroPref, DnsPref, CustomDns1Pref, CustomDns2Pref, ReconnectTimeoutPref,
                ReconnectRetriesPref, AutoConnectModePref, AppStartServerPref, StartOnBootKey, ThemePref,
                LanguagePref, NotificationsPref, NotificationsAskedPref, NotificationsEnabled, ConnectionProbe)) store.savePreference(key, null)
        }
    }

    private fun openSettings(): SettingsFragment {
        // This is saved before the activity is built, so it is already stored when setup runs.
        runBlocking { store.savePreference(ShowIntroPref, false) }
        // The VPN service is not this screen's: the main screen's binding to it stays unanswered.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, VPNService::class.java))
        // setup() takes the activity through create, start, resume and visible before the drawer
        // item is used.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // as the user reaches it: the drawer's Settings item
        activity.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_settings, 0)
        // The navigation to Settings runs as posted main-thread work. Without idling,
        // primaryNavigationFragment could still be the previous destination and the cast would
        // fail.
        shadowOf(Looper.getMainLooper()).idle()
        return host.childFragmentManager.primaryNavigationFragment as SettingsFragment
    }

    private fun waitFor(check: () -> Boolean) {
        // This makes up to 100 rounds, each idling the main looper and then sleeping 20 ms. The
        // sleep lets work on other threads, such as store writes, progress between rounds.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        // One more check after the last sleep, so a value that landed during it still passes.
        // Otherwise the test fails with this message.
        assertTrue("condition not met in time", check())
    }

    private fun <T : Any> waitForStored(key: TypedPrefKey<T>, value: T) = waitFor { store.get(key) == value }

    private fun summary(row: BasePreference<*, *>) = row.binding.summary.text.toString()

    /** Opens a row's dialog and taps the item at position. */
    private fun choose(row: BasePreference<*, *>, position: Int) {
        // The click opens the row's choice dialog. getLatestDialog takes the most recently shown
        // dialog, so it is read straight after the click.
        row.binding.container.performClick()
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // performItemClick needs the item's view, so the adapter builds one for the position. The
        // position is also passed as the id.
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachRowShowsItsStoredValue() {
        runBlocking {
            store.savePreference(DnsPref, 2)
            store.savePreference(ReconnectTimeoutPref, 20)
            store.savePreference(ReconnectRetriesPref, 5)
            store.savePreference(AutoConnectModePref, AutoSelectMode.RANDOM)
            store.savePreference(AppStartServerPref, ServerType.LATENCY)
            store.savePreference(StartOnBootKey, true)
            store.savePreference(ThemePref, SettingsEntry.LIGHT)
            store.savePreference(LanguagePref, "de")
        }
        val screen = openSettings().binding
        // Only the timeout row is waited for. The other rows are asserted right after, so they
        // must be filled by the same point. Worked values: stored DNS 2 shows Cloudflare DNS, and
        // language "de" shows Deutsch.
        waitFor { summary(screen.connectTimeoutSlider) == "20 seconds" }

        assertEquals("DNS servers used by the VPN: Cloudflare DNS", summary(screen.dnsPreference))
        assertEquals("5 retries", summary(screen.pingTimeoutSlider))
        // The slider holds a Float, so the stored Int 20 is compared as 20f.
        assertEquals(20f, screen.connectTimeoutSlider.bottomView!!.value)
        assertEquals("Mode: Random server", summary(screen.modePreference))
        assertEquals("Server used on start and auto-connect: Lowest ping", summary(screen.serverPreference))
        assertEquals("Display mode: Light", summary(screen.themePreference))
        assertEquals("Language of the app: Deutsch", summary(screen.languagePreference))
        assertTrue(screen.autoConnectSwitch.sideView!!.isChecked)
    }

    @Test
    fun aCancelledChoiceDialogKeepsTheStoredChoiceChecked() {
        runBlocking { store.savePreference(DnsPref, 2) }
        val row = openSettings().binding.dnsPreference
        waitFor { summary(row) == "DNS servers used by the VPN: Cloudflare DNS" }
        // The dialog is opened twice. The second opening checks that cancelling the first left
        // position 2 (the stored value) checked.
        repeat(2) {
            row.binding.container.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(2, dialog.listView.checkedItemPosition)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun customDnsAsksForBothAddressesInADialogThatOnlyItsButtonsClose() {
        val screen = openSettings().binding
        // ConnectionType.CUSTOM.value is used as the list position, so the choice list is ordered
        // by that value.
        choose(screen.dnsPreference, ConnectionType.CUSTOM.value)

        val dialog = ShadowDialog.getLatestDialog()
        // The dialog is not cancelable, so back or outside taps leave it open.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<EditText>(R.id.primary)!!.setText("9.9.9.9")
        dialog.findViewById<EditText>(R.id.secondary)!!.setText("149.112.112.112")
        dialog.findViewById<Button>(R.id.ok)!!.performClick()

        // The addresses are read without waiting, once the choice itself is stored, so all three
        // are expected to be saved together.
        waitForStored(DnsPref, ConnectionType.CUSTOM.value)
        assertEquals("9.9.9.9", store.get(CustomDns1Pref))
        assertEquals("149.112.112.112", store.get(CustomDns2Pref))
        // The summary lists the primary address, then the secondary, separated by a comma.
        waitFor { summary(screen.dnsPreference) == "DNS servers used by the VPN: 9.9.9.9, 149.112.112.112" }
    }

    @Test
    fun displayModeAppliesAtOnceAndIsStored() {
        val screen = openSettings().binding
        // The enum's ordinal is the list position, so the items follow the declaration order of
        // SettingsEntry.
        choose(screen.themePreference, SettingsEntry.DARK.ordinal)

        // This is read right after choose idles, with no polling, so the night mode is applied on
        // the tap itself. Only the store write is waited for.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        waitForStored(ThemePref, SettingsEntry.DARK)
    }

    @Test
    fun languageChangeIsStoredAndAppliedThroughTheLocaleHelper() {
        val fragment = openSettings()
        // The position comes from the view model's tag list. If "de" were missing, indexOf would
        // give -1 and the click would not reach an item.
        choose(fragment.binding.languagePreference, fragment.viewModel.languageTags.indexOf("de"))

        waitForStored(LanguagePref, "de")
        assertEquals("de", LocaleHelper.getLocale(app).language)
        assertEquals("de", Locale.getDefault().language)
    }

    @Test
    fun turningThePersistentNotificationOffStoresIt() {
        // The permission is granted up front, so the switch shows on as soon as NotificationsPref
        // is true.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runBlocking { store.savePreference(NotificationsPref, true) }
        val switch = openSettings().binding.notificationsSwitch.sideView!!
        waitFor { switch.isChecked }

        // The pressed state is set before the click, as a touch would leave it.
        switch.isPressed = true
        switch.performClick()

        waitForStored(NotificationsPref, false)
    }

    @Test
    fun notificationsRefusedAtStartAndAllowedFromTheSwitchAreStoredEnabled() {
        runBlocking { store.savePreference(NotificationsEnabled, false) }
        val fragment = openSettings()
        val activity = fragment.requireActivity()
        /** The system's permission dialog, answered. */
        fun answer(result: Int) = shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.POST_NOTIFICATIONS))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        // This answers the request made when the screen started, so that the next one taken is the
        // switch's.
        answer(PackageManager.PERMISSION_DENIED)

        val switch = fragment.binding.notificationsSwitch.sideView!!
        switch.isPressed = true
        switch.performClick()
        // The shadow grant comes before the answer, so the permission state matches the granted
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        answer(PackageManager.PERMISSION_GRANTED)
        waitForStored(NotificationsEnabled, true)
    }
}
