/*
 * Drives a Quick Settings tile that starts the VPN and mirrors its state. When the tile starts
 * listening and the auto-select flag passes isPremium, the service binds to VPNService and
 * registers as a VPNState listener. updateState then maps each state to a tile state and label.
 * Without premium, the tile shows as unavailable with a premium-only label. onStopListening
 * unbinds if bound and removes the listener. refreshTile builds the idle label from the connect
 * mode, loading the default server off the main thread when that mode is chosen. A click starts
 * VPNService if VPN permission is held; otherwise it opens MainActivity.
 */
package com.velmevan.proxypass.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.service.quicksettings.Tile

import com.brilelin.ovpn.core.VPNState
import com.brilelin.ovpn.interfaces.VpnListener
import com.brilelin.ovpn.utils.checkVPNPermission
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.repos.ServerRepository
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.ui.main.MainActivity
import javax.inject.Inject
import app.prefs.AutoSelectFlagKey
import prefs.ConnectMode
import prefs.ConnectModeKey
import app.prefs.CountryKey
import prefs.isPremium
import util.showToast

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuickConnectService : QuickConnectTileBase(), VpnListener {

    @Inject
    lateinit var prefsRepo: PreferencesRepository

    @Inject
    lateinit var connectionRepo: ServerRepository

    /**
     * This records whether bindService succeeded, so that onStopListening unbinds only a real
     * binding.
     */
    var bound = false
    /**
     * updateState reads this for the connected label. While it is null, the server name passed to
     * the string is null.
     */
    var vpnService: VPNService? = null
    val serviceConnection = VPNServiceConnection(this)

    fun refreshTile() {
        val connectMode = prefsRepo.get(ConnectModeKey)

        // Only this mode needs a repository lookup, so it runs on IO and returns early. Other
        // modes use the fixed title resource of the mode.
        if (connectMode == ConnectMode.DEFAULT_SERVER) {
            CoroutineScope(Dispatchers.IO).launch {
                val server = connectionRepo.getDefaultServer()

                // Tile changes move back to Main. qsTile is null when the tile is not listening,
                // and then nothing changes.
                withContext(Dispatchers.Main) {
                    qsTile?.also { tile ->
                        tile.state = Tile.STATE_INACTIVE
                        // The app name and the server's connect name fill the two placeholders of
                        // tile_label. A missing default server gives a null second argument.
                        tile.label = getString(
                            R.string.tile_label,
                            getString(R.string.app_name),
                            server?.getConnectName(this@QuickConnectService, prefsRepo.get(CountryKey))
                        )
                        tile.updateTile()
                    }
                }
            }

            return
        }

        qsTile?.also { tile ->
            tile.state = Tile.STATE_INACTIVE
            tile.label = getString(
                R.string.tile_label,
                getString(R.string.app_name),
                getString(connectMode.titleRes)
            )
            tile.updateTile()
        }
    }

    override fun onClick() {
        super.onClick()

        // The extra tells VPNService that the start came from the tile.
        if (this.checkVPNPermission()) {
            val intent = Intent(this, VPNService::class.java).apply { putExtra("start_from_quick_settings_tile", true) }

            // startForegroundService requires VPNService to call startForeground soon after it
            // starts.
            startForegroundService(intent)
        } else {
            showToast(this, R.string.vpn_permission_open_app)

            val intent = Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            // From API 34, startActivityAndCollapse takes a PendingIntent. Older releases use the
            // Intent overload.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) startActivityAndCollapse(
                pendingIntent
            )
            else startActivityAndCollapse(intent)
        }
    }

    override fun onStartListening() {
        super.onStartListening()

        // Without premium, no binding or listener is set up and bound stays false, so
        // onStopListening skips unbinding.
        if (isPremium(prefsRepo.get(AutoSelectFlagKey))) {
            bound = bindService(
                Intent(
                    this,
                    VPNService::class.java
                ).apply { action = "action_bind_service" }, serviceConnection, Context.BIND_AUTO_CREATE
            )

            qsTile?.also { tile ->
                tile.state = Tile.STATE_INACTIVE
                tile.updateTile()
            }

            VPNState.addListener(this, true)
        } else {
            qsTile?.also { tile ->
                tile.state = Tile.STATE_UNAVAILABLE
                tile.label = getString(R.string.premium_only)
                tile.updateTile()
            }
        }
    }

    override fun onStopListening() {
        super.onStopListening()

        if (bound) {
            try {
                // Any exception from unbinding is ignored, and bound is reset in either case.
                unbindService(serviceConnection)
            } catch (_: Exception) {
            }
            bound = false
        }

        VPNState.removeListener(this)
    }

    override fun onTileAdded() {
        super.onTileAdded()

        // This sets an idle label as soon as the tile is added, before any VPN state arrives.
        refreshTile()
    }

    override fun onTileRemoved() {
        super.onTileRemoved()

        qsTile?.also { tile ->
            tile.label = getString(R.string.app_name)
            tile.updateTile()
        }
    }

    override fun updateState(state: VPNState.State, obj: Any?) {
        when (state) {
            // Failure states and DISCONNECTED all fall back to the idle label from refreshTile.
            VPNState.State.VPN_PERMISSION_REJECTED,
            VPNState.State.NO_SERVERS,
            VPNState.State.NOT_FREE_SERVER,
            VPNState.State.NO_DEFAULT_SERVER,
            VPNState.State.PROFILE_PARSE_ERROR,
            VPNState.State.CONNECT_ERROR,
            VPNState.State.AUTH_FAILED,
            VPNState.State.DISCONNECTED -> refreshTile()

            // In-progress states keep the tile inactive but replace the label with the connecting
            // text.
            VPNState.State.REQUESTING_VPN_PERMISSION,
            VPNState.State.ACQUIRING_SERVER,
            VPNState.State.USER_VPN_AUTHENTICATION,
            VPNState.State.CONNECTING_STARTING,
            VPNState.State.CONNECTING_WAIT,
            VPNState.State.CONNECTING_RESOLVE_REMOTE,
            VPNState.State.CONNECTING_REMOTE,
            VPNState.State.CONNECTING_GET_CONFIG,
            VPNState.State.CONNECTING_ASSIGN_IP,
            VPNState.State.CHANGING_SERVER,
            VPNState.State.RECONNECTING -> qsTile?.also { tile ->
                tile.state = Tile.STATE_INACTIVE
                tile.label = getString(R.string.connecting)
                tile.updateTile()
            }

            // PAUSED counts as active along with the connected states. The label names the
            // selected server of the bound service.
            VPNState.State.CONNECTED, VPNState.State.CONNECTED_WITH_TIME_LEFT, VPNState.State.PAUSED -> qsTile?.also { tile ->
                tile.state = Tile.STATE_ACTIVE
                tile.label = getString(
                    R.string.connected_to, vpnService?.selectedServer?.getConnectName(
                        this,
                        prefsRepo.get(CountryKey)
                    )
                )
                tile.updateTile()
            }
        }
    }
}
