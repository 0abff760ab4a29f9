/*
 * Starts a VPN from a shortcut intent that carries selected_server_id. onStart binds to
 * VPNService. Once bound, the activity either reports that the requested server is already
 * connected or stops the current VPN. It then sends an action_start_vpn intent with the same id to
 * VPNService and finishes.
 */
package com.velmevan.proxypass.activities

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.widget.Toast
import com.velmevan.proxypass.R
import com.velmevan.proxypass.services.VPNService
import com.brilelin.ovpn.core.OpenVPNService
import com.brilelin.ovpn.core.VPNState

class ShortcutToServiceActivity : Activity() {
    private var service: VPNService? = null
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            // Any binder that is not an OpenVPNService.LocalBinder, or any service that is not a
            // VPNService, throws ClassCastException here.
            service = ((iBinder) as OpenVPNService.LocalBinder).getService() as VPNService
            // A missing extra gives -1, which is passed on unchanged to the start intent.
            val selectedServerId = intent.getIntExtra("selected_server_id", -1)

            // If the VPN is connected and the connected server already matches the requested id, the
            // activity only shows a toast. Otherwise the current VPN is stopped before the new
            // start.
            if (service != null && VPNState.isConnected) {
                val connectServer = service?.selectedServer
                if (connectServer != null && selectedServerId == connectServer.id) {
                    Toast.makeText(
                        this@ShortcutToServiceActivity,
                        R.string.already_connected, Toast.LENGTH_SHORT
                    )
                        .show()

                    finish()
                    return
                } else {
                    service?.stopOpenVPN()
                }
            }

            Toast.makeText(
                this@ShortcutToServiceActivity,
                R.string.connecting, Toast.LENGTH_SHORT
            ).show()

            // This local intent shadows the activity's intent, whose server id was already read
            // above.
            val intent = Intent(this@ShortcutToServiceActivity, VPNService::class.java)
            intent.action = "action_start_vpn"
            intent.putExtra("selected_server_id", selectedServerId)
            startService(intent)

            finish()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            // Only clears the reference; no reconnect is attempted.
            service = null
        }
    }

    override fun onStart() {
        super.onStart()
        val intent = Intent(this, VPNService::class.java)
        // The bind uses a different action from the start intent sent after connection.
        intent.action = "start_service"
        bindService(intent, connection, BIND_AUTO_CREATE)
    }

    /**
     * This pairs with the bindService call in onStart.
     */
    override fun onStop() {
        super.onStop()
        unbindService(connection)
    }
}
