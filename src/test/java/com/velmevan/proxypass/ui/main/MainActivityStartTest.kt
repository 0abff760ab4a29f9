/*
 * Covers the launcher in three cases. On a first start MainActivity finishes and hands on to
 * IntroActivity. On a later start the connect button stops at the security check. In a live
 * session on a free server, pause, resume and the more-time dialog are driven through
 * MainFragment. VPNState and the billing flag are shared across tests, so the @After hook forces a
 * disconnect and clears premium. idle moves the main looper's clock on in steps and sleeps between
 * them, giving work posted from other threads time to arrive.
 */
package com.velmevan.proxypass.ui.main

import android.os.Looper
import android.view.View
import com.velmevan.proxypass.services.VPNService
import com.velmevan.proxypass.R
import com.velmevan.proxypass.init.goOnline
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.ui.intro.IntroActivity
import com.velmevan.proxypass.ui.main.fragments.MainFragment
import com.velmevan.proxypass.ui.main.fragments.mainActivityShowing
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.brilelin.ovpn.core.VPNState
import com.velmevan.payment.VelmevanBilling
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import standin.BackendStandIn
import vpn.startVPN
import java.time.Duration

/** The launcher as Android starts it: the intro on a first start, the main screen after it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    /**
     * Twenty rounds of 100 ms looper time plus a 10 ms real sleep: about 2 s of delayed
     * main-thread tasks run, and other threads get about 200 ms to post.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }

    @After
    fun disconnectedAndUnpaid() {
        VPNState.forceDisconnected()
        VelmevanBilling.setPremiumForTest(false)
    }

    @Test
    fun firstStartHandsOnToTheIntro() {
        val app = startedApp().first
        // Nothing marks the intro as seen here, so create() alone finishes the activity and starts
        // IntroActivity.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()

        assertTrue(main.isFinishing)
        assertEquals(IntroActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterStartShowsTheConnectScreenBehindTheSecurityCheck() {
        val app = startedApp().first
        val fragment = mainActivityShowing<MainFragment>(R.id.nav_fragment_main).first
        idle()
        assertEquals(app.getString(R.string.not_connected), fragment.binding.tvLog.text.toString())
        assertEquals(app.getString(R.string.auto), fragment.binding.locationTitle!!.text.toString())

        // Online, connecting stays behind the app's security check, which fails under Robolectric.
        goOnline(app)
        fragment.binding.connect!!.performClick()
        assertEquals(app.getString(R.string.security_init_failed), ShadowToast.getTextOfLatestToast())

        // Asked for the VPN permission that is already given, the screen goes straight on to connect
        ShadowVpnService.setPrepareResult(null)
        // The toast is reset so that the assertion after idle proves a new security_init_failed
        // toast was shown, not the one from the click.
        ShadowToast.reset()
        VPNState.update(VPNState.State.REQUESTING_VPN_PERMISSION)
        idle()
        assertEquals(app.getString(R.string.security_init_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun connectedToAFreeServerPauseResumesAndMoreTimeAddsAnHourForARewardedAd() {
        val app = startedApp().first
        val backend = BackendStandIn(BackendStandIn.DEFAULT_DATA, 0)
        System.setProperty("proxypass.api.url", backend.apiUrl())
        val server = runBlocking {
            val component = app.generatedComponent() as AppComponent
            component.serverRepository().fetchServerList()!!.first { it.isFree }
        }
        // What Connect starts once past the security check (which refuses here), the VPN allowed
        ShadowVpnService.setPrepareResult(null)
        // startVPN only queues a service intent. The test builds VPNService from that same intent,
        // runs onStartCommand, and hands that instance to the screen as the bound service.
        app.startVPN(server)
        val service = Robolectric.buildService(VPNService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        val fragment = mainActivityShowing<MainFragment>(R.id.nav_fragment_main, service).first
        // Up to 50 rounds of idle, about 2 s each, while the engine connects on its own thread.
        repeat(50) { if (!VPNState.isConnected) idle() }
        // Closed once connected, so the rest of the test runs without the backend.
        backend.close()
        assertTrue(VPNState.isConnected)
        assertEquals(app.getString(R.string.pause), fragment.binding.pause!!.text.toString())

        // The engine reports on its own thread; the screen and the timer hear of it on the main one.
        fun reported(state: VPNState.State) {
            // Waits up to 500 × 10 ms = 5 s for VPNState.state to change, then idles so that
            // listeners on the main thread see the change.
            repeat(500) { if (VPNState.state != state) Thread.sleep(10) }
            idle()
        }
        fragment.binding.pause!!.performClick()
        reported(VPNState.State.PAUSED)
        assertEquals(VPNState.State.PAUSED, VPNState.state)
        assertEquals(app.getString(R.string.resume), fragment.binding.pause!!.text.toString())
        fragment.binding.pause!!.performClick()
        reported(VPNState.State.CONNECTED)
        assertTrue(VPNState.isConnected && !VPNState.isPaused)

        val timer = service.connectionTimer
        // Returns how many seconds the timer gained from one choice in the dialog, reading
        // getTimeLeftSeconds before the tap and again after idle. Because the timer keeps counting
        // down, a refused reward gives 0 or less.
        fun moreTime(button: Int): Int {
            val left = timer.getTimeLeftSeconds()
            fragment.binding.moreTime.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.findViewById<TextView>(R.id.content)!!.text.contains("60"))
            dialog.findViewById<View>(button)!!.performClick()
            idle()
            return timer.getTimeLeftSeconds() - left
        }
        assertEquals(View.VISIBLE, fragment.binding.moreTime.visibility)
        ShadowToast.reset()
        // The negative button closes the dialog without adding time and without any toast.
        assertTrue(moreTime(R.id.negative) <= 0)
        assertEquals(0, ShadowToast.shownToastCount())
        // unpaid, the ad stand-in has no fill
        assertTrue(moreTime(R.id.positive) <= 0)
        assertEquals(app.getString(R.string.no_reward_ad_available), ShadowToast.getTextOfLatestToast())
        // premium users get the reward without an ad
        VelmevanBilling.setPremiumForTest(true)
        // An hour is 3600 s; the check leaves 10 s for the countdown during the round.
        assertTrue(moreTime(R.id.positive) > 3590)
        assertEquals(app.getString(R.string.time_added_successfully), ShadowToast.getTextOfLatestToast())
        service.stopOpenVPN()
        reported(VPNState.State.DISCONNECTED)
        assertEquals(VPNState.State.DISCONNECTED, VPNState.state)
    }
}
