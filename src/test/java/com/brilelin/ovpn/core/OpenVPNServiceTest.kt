package com.brilelin.ovpn.core

import android.app.Application
import android.os.Looper
import com.brilelin.ovpn.interfaces.VpnListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenVPNServiceTest {
    class TestService : OpenVPNService() {
        var connectedCalls = 0
        override fun onVPNConnected() {
            connectedCalls++
        }
    }

    private val seen = mutableListOf<VPNState.State>()
    private val recorder = object : VpnListener {
        override fun updateState(state: VPNState.State, payload: Any?) {
            seen += state
        }
    }
    private lateinit var service: TestService

    private fun profile(username: String, password: String) =
        VPNProfile("client\ndev tun\nproto udp\nremote 127.0.0.2 1194\nauth-user-pass\n").also {
            it.username = username
            it.password = password
        }

    /** Runs the main looper, where listeners hear of states, until [state] is the last one heard. */
    private fun awaitState(state: VPNState.State) {
        val deadline = System.currentTimeMillis() + 5000
        while (seen.lastOrNull() != state && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(state, seen.lastOrNull())
    }

    @Before
    fun setUp() {
        VPNState.removeListener(null)
        VPNState.forceDisconnected()
        shadowOf(Looper.getMainLooper()).idle()
        service = Robolectric.buildService(TestService::class.java).create().get()
        service.deviceId = "device-1"
        VPNState.addListener(recorder)
    }

    @After
    fun tearDown() {
        service.stopOpenVPN()
        awaitState(VPNState.State.DISCONNECTED)
        VPNState.removeListener(null)
    }

    @Test
    fun profileConnectsThroughTheEngineStages() {
        service.checkVPNProfile(profile("vpn", "vpn"))
        awaitState(VPNState.State.CONNECTED)
        assertEquals(
            listOf(
                VPNState.State.CONNECTING_STARTING,
                VPNState.State.CONNECTING_RESOLVE_REMOTE,
                VPNState.State.CONNECTING_WAIT,
                VPNState.State.CONNECTING_REMOTE,
                VPNState.State.CONNECTING_GET_CONFIG,
                VPNState.State.CONNECTING_ASSIGN_IP,
                VPNState.State.CONNECTED
            ), seen
        )
        assertEquals(1, service.connectedCalls)
    }

    @Test
    fun pauseHoldsTheTimerAndResumeConnectsAgain() {
        service.checkVPNProfile(profile("vpn", "vpn"))
        awaitState(VPNState.State.CONNECTED)
        service.connectionTimer.start(60)
        awaitState(VPNState.State.CONNECTED_WITH_TIME_LEFT)

        service.pauseVPN()
        awaitState(VPNState.State.PAUSED)
        assertTrue(service.connectionTimer.isPaused())

        service.resumeVPN()
        awaitState(VPNState.State.CONNECTED)
        assertEquals(2, service.connectedCalls)
    }

    @Test
    fun aDisconnectReportedAfterAServerChangeHasConnectedIsHeard() {
        VPNState.update(VPNState.State.CHANGING_SERVER)
        service.checkVPNProfile(profile("vpn", "vpn"))
        awaitState(VPNState.State.CONNECTED)

        // the engine's report when the server ends the session
        VPNState.update("DISCONNECTED")
        awaitState(VPNState.State.DISCONNECTED)
    }

    @Test
    fun stopDisconnectsAndEndsTheService() {
        service.checkVPNProfile(profile("vpn", "vpn"))
        awaitState(VPNState.State.CONNECTED)

        service.stopOpenVPN()
        awaitState(VPNState.State.DISCONNECTED)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun refusedCredentialsFailAuthenticationAndDisconnect() {
        service.checkVPNProfile(profile("", ""))
        awaitState(VPNState.State.DISCONNECTED)
        assertEquals(VPNState.State.AUTH_FAILED, seen[seen.size - 2])
        assertEquals(0, service.connectedCalls)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
