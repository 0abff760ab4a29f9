/*
 * Starts VPNService the way the connect path does: an action_start_vpn intent carries a server id
 * read from the server table after fetchServerList has loaded BackendStandIn.DEFAULT_DATA. A
 * listener records every VPNState the service reports. Because VPNState is shared by all tests,
 * setUp and tearDown both clear its listeners and force a disconnect. A free server must reach
 * CONNECTED and make the backend record a log-connect event, while a non-free one must end in
 * NOT_FREE_SERVER without connecting.
 */
package com.velmevan.proxypass.services

import android.content.Intent
import android.os.Looper
import com.brilelin.ovpn.core.VPNState
import com.brilelin.ovpn.interfaces.VpnListener
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.init.startedApp
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import standin.BackendStandIn

/** VPNService as the app starts it: the server from the backend stand-in, the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
class VPNServiceTest {
    private val backend = BackendStandIn(BackendStandIn.DEFAULT_DATA, 0)
    /**
     * Every reported state is appended in order, and the assertions print the whole list when they
     * fail.
     */
    private val seen = mutableListOf<VPNState.State>()
    private val recorder = object : VpnListener {
        override fun updateState(state: VPNState.State, data: Any?) { seen += state }
    }

    @Before
    fun setUp() {
        // Set before start() builds the app and fetches the server list, so that fetch goes to
        // this backend's apiUrl().
        System.setProperty("proxypass.api.url", backend.apiUrl())
        ShadowVpnService.setPrepareResult(null) // the user has allowed the VPN
        VPNState.removeListener(null)
        VPNState.forceDisconnected()
        VPNState.addListener(recorder)
    }

    @After
    fun tearDown() {
        VPNState.removeListener(null)
        VPNState.forceDisconnected()
        backend.close()
    }

    /**
     * Polls done() for at most 8 s, running queued main-looper tasks and sleeping 10 ms between
     * checks. On a timeout it returns quietly, and the assertions that follow report the failure.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the service on the stored server of [free]ness, as the main screen's connect does. */
    private fun start(free: Boolean): VPNService {
        val app = startedApp().first
        val component = app.generatedComponent() as AppComponent
        val server: Server = runBlocking {
            component.serverRepository().fetchServerList()
            // Takes the first server in original order whose isFree equals free; first throws
            // NoSuchElementException when no server matches.
            component.serversDaoProvider.get().getByOriginalOrder().first { it.isFree == free }
        }
        val intent = Intent(app, VPNService::class.java).setAction("action_start_vpn").putExtra("selected_server_id", server.id)
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1 after create(), as a
        // started service receives them.
        return Robolectric.buildService(VPNService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun freeServerConnectsAndLogsTheConnection() {
        val service = start(free = true)
        await { VPNState.State.CONNECTED in seen && backend.records().isNotEmpty() }

        assertTrue(seen.toString(), VPNState.State.CONNECTED in seen)
        assertEquals("log-connect", backend.records().first()["event"])
        // connectionTimer is nullable, so comparing with true also fails when no timer has been
        // set.
        assertTrue(service.connectionTimer?.isRunning() == true)
    }

    @Test
    fun nonFreeServerIsRefusedWithoutPremium() {
        start(free = false)
        await { VPNState.State.NOT_FREE_SERVER in seen }

        assertTrue(seen.toString(), VPNState.State.NOT_FREE_SERVER in seen)
        assertTrue(VPNState.State.CONNECTED !in seen)
    }
}
