package vpn

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.services.VPNService

/** Starts the VPN service on [server]: VPNService.onStartCommand's action_start_vpn. */
fun Context.startVPN(server: Server) {
    val intent = Intent(this, VPNService::class.java)
        .setAction("action_start_vpn")
        .putExtra("selected_server_id", server.id)
    ContextCompat.startForegroundService(this, intent)
}
