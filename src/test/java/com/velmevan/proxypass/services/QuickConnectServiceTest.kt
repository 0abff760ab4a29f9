/*
 * Checks that QuickConnectService's quick-settings tile stays unavailable with the premium_only
 * label while no access level is stored. Once ConnectionProbe.KEY holds AccessLevel.FULL, the tile
 * must turn inactive and bound, and a click must start VPNService with the
 * start_from_quick_settings_tile extra set. The stored level is preference state that outlives a
 * test, so the @After hook writes null back.
 */
package com.velmevan.proxypass.services

import android.service.quicksettings.Tile
import app.prefs.ConnectionProbe
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.init.startedApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import prefs.AccessLevel

/** The quick-settings tile: premium only, then a connect toggle. */
@RunWith(RobolectricTestRunner::class)
class QuickConnectServiceTest {
    private val app = startedApp().first

    @After
    fun unpaidAgain() {
        runBlocking { PreferencesRepository(app).savePreference(ConnectionProbe.KEY, null) }
    }

    @Test
    fun tileIsPremiumOnlyForUnpaidUsersAndStartsTheVpnForPremium() {
        val tile = Robolectric.buildService(QuickConnectService::class.java).create().get()
        tile.onStartListening()
        assertEquals(Tile.STATE_UNAVAILABLE, tile.qsTile.state)
        assertEquals(app.getString(R.string.premium_only), tile.qsTile.label)

        // Only a test sets a premium level.
        runBlocking { PreferencesRepository(app).savePreference(ConnectionProbe.KEY, AccessLevel.FULL) }
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        assertTrue(tile.bound)

        // A null prepare result means the VPN permission counts as already granted, so onClick can
        // start the service without first asking for consent.
        ShadowVpnService.setPrepareResult(null)
        tile.onClick()
        // generateSequence keeps pulling started-service intents until the first null and last()
        // keeps the most recent one, so only the final start is checked whatever was queued before
        // it.
        val started = generateSequence { shadowOf(app).nextStartedService }.last()
        assertEquals(VPNService::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("start_from_quick_settings_tile", false))
    }
}
