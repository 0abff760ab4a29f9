/*
 * Records the bound VPNService and reports binding changes through optional callbacks, each of
 * which receives this connection so the caller can read vpnService from it.
 */
package com.velmevan.proxypass.handlers

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import com.brilelin.ovpn.core.OpenVPNService
import com.velmevan.proxypass.services.VPNService

class VpnServiceConnection (
    val context: Context,
    private val onConnected: ((VpnServiceConnection) -> Unit)?,
    private val onDisconnected: ((VpnServiceConnection) -> Unit)?
): ServiceConnection {
    var vpnService: VPNService? = null

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // The binder must be an OpenVPNService.LocalBinder whose service is a VPNService; binding
        // any other service makes these casts throw.
        val localBinder = binder as OpenVPNService.LocalBinder
        vpnService = localBinder.getService() as VPNService

        onConnected?.invoke(this)
    }

    /**
     * Android calls this when the service's process dies or crashes, not on a normal unbind, so
     * vpnService is cleared only in that case.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        vpnService = null

        onDisconnected?.invoke(this)
    }
}
