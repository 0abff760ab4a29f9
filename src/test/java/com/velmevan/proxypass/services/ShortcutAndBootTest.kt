/*
 * Drives DynamicShortcutStarter with an action_start_vpn intent for server 5, and
 * BootBroadcastReceiver with ACTION_BOOT_COMPLETED, checking what each one starts given the
 * preferences stored through PreferencesRepository. The access level under ConnectionProbe.KEY
 * gates the shortcut, and StartOnBootKey gates the receiver. Both keys are set back to null after
 * each test, so the next test again starts with nothing stored.
 */
package com.velmevan.proxypass.services

import android.content.Intent
import app.prefs.ConnectionProbe
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.utils.DynamicShortcutStarter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.AccessLevel
import prefs.StartOnBootKey

/** A server shortcut (premium) and the boot receiver, as Android delivers them. */
@RunWith(RobolectricTestRunner::class)
class ShortcutAndBootTest {
    private val app = startedApp().first
    private val prefs = PreferencesRepository(app)

    @After
    fun reset() {
        runBlocking { prefs.savePreference(ConnectionProbe.KEY, null); prefs.savePreference(StartOnBootKey, null) }
    }

    /**
     * Each call builds a new activity from the same intent, so one test can run the shortcut twice
     * under different stored levels. The started VPNService intent must carry the same action and
     * server id as this one.
     */
    private fun shortcut() = Robolectric.buildActivity(DynamicShortcutStarter::class.java,
        Intent("action_start_vpn").putExtra("selected_server_id", 5)).create().get()

    @Test
    fun serverShortcutStartsTheVpnOnlyForPremium() {
        // With no level stored, the activity finishes at once and no service intent is queued.
        assertTrue(shortcut().isFinishing)
        assertNull(shadowOf(app).nextStartedService)

        runBlocking { prefs.savePreference(ConnectionProbe.KEY, AccessLevel.FULL) }
        shortcut()
        val started = shadowOf(app).nextStartedService
        assertEquals(VPNService::class.java.name, started.component!!.className)
        assertEquals("action_start_vpn", started.action)
        assertEquals(5, started.getIntExtra("selected_server_id", 0))
    }

    @Test
    fun bootOpensTheAppOnlyWhenStartOnBootIsSet() {
        val boot = Intent(Intent.ACTION_BOOT_COMPLETED)
        // Stored as false, the flag leaves the receiver starting nothing; stored as true, it
        // starts MainActivity.
        runBlocking { prefs.savePreference(StartOnBootKey, false) }
        BootBroadcastReceiver().onReceive(app, boot)
        assertNull(shadowOf(app).nextStartedActivity)

        runBlocking { prefs.savePreference(StartOnBootKey, true) }
        BootBroadcastReceiver().onReceive(app, boot)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
