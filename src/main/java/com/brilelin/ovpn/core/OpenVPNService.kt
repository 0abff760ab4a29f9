/*
 * Runs an OpenVPN client on its own thread inside an Android VpnService and drives it from global
 * VPNState changes. A profile given to checkVPNProfile either asks for credentials through
 * VPNState or starts a connection directly. Each start stops any earlier client, then runs a new
 * OpenVPNV3Client as a Runnable on a fresh thread. The service registers as a VPNState listener in
 * onCreate, so states it publishes, such as DISCONNECTED, come back into updateState. processLock
 * guards the thread reference, and connectAttempts counts starts for the profile's retry check.
 */
package com.brilelin.ovpn.core

import android.app.PendingIntent
import android.content.Intent
import android.net.VpnService
import android.os.Binder
import android.os.IBinder
import com.brilelin.ovpn.interfaces.VpnListener
import com.brilelin.ovpn.utils.ConnectionTimer
import logging.LogHelper

abstract class OpenVPNService : VpnService(), VpnListener {
    internal val linker = OpenVPNServiceThreadLinker(this)
    private val binder = LocalBinder()
    private val processLock = Any()

    private var processThread: Thread? = null
    private var ovpnManager: OpenVPNManager? = null
    /**
     * When the timer finishes it calls the subclass hook and then stops the client. Each tick
     * publishes CONNECTED_WITH_TIME_LEFT with the timer itself as the extra.
     */
    val connectionTimer = object : ConnectionTimer() {
        override fun onFinish() {
            onConnectDurationFinished()
            stopOpenVPN()
        }

        override fun onTick(millisUntilFinished: Long) {
            VPNState.update(VPNState.State.CONNECTED_WITH_TIME_LEFT, this)
        }
    }

    private fun startOpenVPN(deviceId: String, isReconnect: Boolean) {
        // A reconnect the profile refuses ends the session instead of retrying. For example, after
        // three starts shouldRetry is asked about 3.
        if (isReconnect && !this.linker.profile.shouldRetry(this.connectAttempts)) {
            this.stopOpenVPN()
            return
        }

        // Fresh starts reset the counter to 0 first, so the first attempt leaves it at 1.
        this.connectAttempts++
        VPNState.update(VPNState.State.CONNECTING_STARTING)

        // This must run before ovpnManager is replaced, because it stops whatever client the field
        // still holds.
        this.stopOldOpenVPNProcess()

        this.ovpnManager = OpenVPNV3Client(this, deviceId)

        // The thread is created under the lock so that stopOldOpenVPNProcess and stopOpenVPN never
        // see a half-set reference. The cast fails if the client is not a Runnable.
        synchronized(this.processLock) {
            this.processThread = Thread(
                ovpnManager as Runnable,
                "OpenVPNProcessThread"
            )
            this.processThread!!.start()
        }
    }

    internal var connectAttempts = 0


    fun checkVPNProfile(vpnProfile: VPNProfile?) {
        if (vpnProfile == null) {
            VPNState.update(VPNState.State.PROFILE_PARSE_ERROR)
            return
        }

        this.linker.profile = vpnProfile

        // A nonzero result means credentials are needed. The lambda travels as the state's extra,
        // and updateState itself does nothing for this state.
        if (vpnProfile.requirePassword() != 0) VPNState.update(
            VPNState.State.USER_VPN_AUTHENTICATION,
            // Receives the entered credentials; both null means the prompt was cancelled
            { username: String?, password: String? ->
                handleAuthentication(vpnProfile, this, username, password)
            }
        )

        else {
            this.connectAttempts = 0
            this.startOpenVPN(this.deviceId, false)
        }
    }


    private fun stopOldOpenVPNProcess() {
        val ovpnManager = this.ovpnManager

        // A null manager gives false, which skips the first one-second wait. A start can therefore
        // block its caller for about two seconds.
        val trigger = ovpnManager?.stop(true) ?: false

        if (trigger) try {
            //Wait for stop
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
        }

        // The thread is interrupted but its reference is left in place; only stopOpenVPN clears
        // it.
        synchronized(this.processLock) {
            if (processThread != null) {
                processThread!!.interrupt()
                try {
                    //Wait for stop
                    Thread.sleep(1000)
                } catch (e: InterruptedException) {

                }
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Only ACTION_BIND_SERVICE intents get the in-process binder. Any other intent gets
        // VpnService's default binding.
        return if (OpenVPNService.ACTION_BIND_SERVICE == intent?.action) binder
        else super.onBind(intent)
    }

    /**
     * This must be set before checkVPNProfile runs or a RECONNECTING state arrives. Reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var deviceId: String

    open fun onConnectDurationFinished() {
    }

    override fun onCreate() {
        LogHelper.logger.w()
        super.onCreate()
        VPNState.addListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        VPNState.removeListener(this)
        LogHelper.logger.w()
    }

    override fun onRevoke() {
        LogHelper.logger.w()
        this.stopOpenVPN()
    }

    override fun updateState(state: VPNState.State, extra: Any?) {
        when (state) {
            VPNState.State.CONNECT_ERROR,
            VPNState.State.AUTH_FAILED -> stopOpenVPN()

            VPNState.State.RECONNECTING -> startOpenVPN(deviceId, true)

            VPNState.State.CONNECTED -> onVPNConnected()

            VPNState.State.DISCONNECTED -> onVPNDisconnected(true)

            VPNState.State.CHANGING_SERVER -> onVPNDisconnected(false)

            VPNState.State.PAUSED -> onVPNPaused()

            // These failures are turned into DISCONNECTED, which comes back here and calls
            // onVPNDisconnected(true).
            VPNState.State.VPN_PERMISSION_REJECTED,
            VPNState.State.NO_SERVERS,
            VPNState.State.NO_DEFAULT_SERVER,
            VPNState.State.PROFILE_PARSE_ERROR,
            VPNState.State.NOT_FREE_SERVER -> VPNState.update(VPNState.State.DISCONNECTED)

            VPNState.State.REQUESTING_VPN_PERMISSION,
            VPNState.State.ACQUIRING_SERVER,
            VPNState.State.USER_VPN_AUTHENTICATION,
            VPNState.State.CONNECTING_STARTING,
            VPNState.State.CONNECTING_WAIT,
            VPNState.State.CONNECTING_RESOLVE_REMOTE,
            VPNState.State.CONNECTING_REMOTE,
            VPNState.State.CONNECTING_GET_CONFIG,
            VPNState.State.CONNECTING_ASSIGN_IP,
            VPNState.State.CONNECTED_WITH_TIME_LEFT -> {
            }
        }
    }

    abstract fun onVPNConnected()

    /**
     * CHANGING_SERVER passes false, so the timer is cancelled but the service keeps running.
     */
    open fun onVPNDisconnected(stopService: Boolean) {
        connectionTimer.cancel()
        if (stopService) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    open fun onVPNPaused() {
        this.connectionTimer.pause()
    }

    open fun providerConfigureVPNPendingIntent(): PendingIntent? = null

    val timeLeftSeconds: Int get() = connectionTimer.getTimeLeftSeconds()

    fun pauseVPN() {
        this.ovpnManager?.pause(OpenVPNManager.PauseReason.USER_PAUSE)
    }

    fun resumeVPN() {
        // Resuming resets the counter, so the retry policy counts from zero again.
        this.connectAttempts = 0
        this.ovpnManager?.resume()
    }

    fun stopOpenVPN() {
        LogHelper.logger.w()
        // The disconnected state is forced first. The thread reference is then dropped without an
        // interrupt before the client is stopped.
        VPNState.forceDisconnected()

        synchronized(processLock) {
            this.processThread = null
        }

        this.ovpnManager?.stop(false)
    }


    inner class LocalBinder : Binder() {
        fun getService(): OpenVPNService {
            return this@OpenVPNService
        }
    }

    companion object {
        const val EXTRA_CHALLENGE_TXT: String = "cr_text_challenge"

        const val VPN_SERVICE_TUN: String = "vpnservice-tun"

        const val ACTION_BIND_SERVICE = "action_bind_service"
        const val ACTION_PAUSE_OR_RESUME_VPN = "action_pause_vpn"
        const val ACTION_START_VPN = "action_start_vpn"
        const val ACTION_STOP_VPN = "action_stop_vpn"

        fun handleAuthentication(vpnProfile: VPNProfile, service: OpenVPNService, username: String?, password: String?) {
            // Only both values being null counts as a cancel. If just one is null, the connection
            // still starts.
            if (username == null && password == null) {
                VPNState.update(VPNState.State.DISCONNECTED)
            } else {
                vpnProfile.username = username
                vpnProfile.password = password

                service.connectAttempts = 0
                service.startOpenVPN(service.deviceId, false)
            }
        }
    }
}
