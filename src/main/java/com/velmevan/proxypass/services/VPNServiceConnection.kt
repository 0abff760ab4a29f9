/*
 * Keeps QuickConnectService.vpnService in step with the binding: it is set when the service
 * connects and set to null when it disconnects.
 */
package com.velmevan.proxypass.services

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.brilelin.ovpn.core.OpenVPNService

/** Defines callbacks for service binding. */
class VPNServiceConnection(
    private val quickConnectService: QuickConnectService
) : ServiceConnection {

    override fun onServiceConnected(className: ComponentName, binder: IBinder) {
        // Both casts throw if the binder is not an OpenVPNService.LocalBinder or its service is
        // not a VPNService.
        quickConnectService.vpnService = (binder as OpenVPNService.LocalBinder).getService() as VPNService
    }

    override fun onServiceDisconnected(className: ComponentName) {
        quickConnectService.vpnService = null
    }
}
