/*
 * Runs the VPN as a foreground service that turns start intents into connect, pause, resume or
 * stop actions and reacts to VPN state changes. Connection work runs in StartVpnCoroutine on the
 * IO dispatcher, and its Job is kept so that a pause can cancel it. State updates from the base
 * class drive the status notification, toasts, and background usage or status reports. A
 * screen-state receiver can stop the VPN on screen-off. A timer limits connected time for servers
 * with a free connect duration unless the stored access level is at least FULL, and when it
 * expires a reminder notification is posted.
 */
package com.velmevan.proxypass.services

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import utils.AppUtils
import android.content.IntentFilter
import android.os.Build
import android.widget.Toast
import androidx.core.app.NotificationCompat
import com.brilelin.ovpn.core.VPNState
import com.brilelin.ovpn.utils.checkVPNPermission
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.data.repos.ServerRepository
import com.velmevan.proxypass.data.repos.SettingSyncRepository
import com.velmevan.proxypass.data.repos.VpnProfileRepository
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.velmevan.proxypass.handlers.VpnNotificationManager.Companion.cancelNotificationsWithTag
import com.velmevan.proxypass.ui.activities.NotificationLauncherActivity
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import prefs.AccessLevel
import app.prefs.ConnectionProbe
import timber.log.Timber
import util.showToast

class VPNService : VpnServiceBase() {
    companion object {
        /**
         * Used as defaultFlags != 0, which is false, so the boolean start extras default to false
         * when absent.
         */
        private const val defaultFlags = 0
    }

    /**
     * These lateinit fields are filled by injection; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var accountRepo: VpnProfileRepository
    @Inject lateinit var serversRepo: ServerRepository
    @Inject lateinit var configRepo: SettingSyncRepository
    @Inject lateinit var prefsRepo: PreferencesRepository
    @Inject lateinit var notifsHandler: VpnNotificationManager
    private var connectJob: Job? = null

    /**
     * Overwritten from the selected_server_id extra on every onStartCommand, and null when the
     * extra is missing or not an Int.
     */
    var selectedServerId: Int? = null
    /**
     * Read by the status notification, the already-connected check and the free-duration limit in
     * onVPNConnected.
     */
    var selectedServer: Server? = null

    fun startConnecting(startFromNotification: Boolean, startFromQuickSettingsTile: Boolean) {
        // Moves the state to ACQUIRING_SERVER and promotes the service with a server-less status
        // notification before the connect job starts.
        VPNState.update(VPNState.State.ACQUIRING_SERVER)
        startForeground(
            -1,
            notifsHandler.buildStatusNotification(null, connectionTimer = connectionTimer),
        )
        // The Job is kept so onVPNDisconnected can cancel the connection attempt when the VPN
        // pauses.
        connectJob =
            CoroutineScope(Dispatchers.IO).launch {
                // StartVpnCoroutine is built with the service and both start flags, then invoked
                // with the launched coroutine's scope.
                StartVpnCoroutine(
                    this@VPNService,
                    startFromNotification,
                    startFromQuickSettingsTile,
                )(this)
            }
    }

    /**
     * Posts a disconnect reminder under tag disconnet_reminder and id -2 when the connect timer
     * runs out; the stop branch in onStartCommand cancels notifications with that tag.
     */
    override fun onConnectDurationFinished() {
        val handler = notifsHandler
        val context = handler.context
        val builder = NotificationCompat.Builder(context, "disconnet_reminder")
        if (handler.canNotify()) {
            // reminderSent is reset only when notifying is allowed.
            handler.reminderSent = false
            builder.setSmallIcon(R.drawable.ic_notif_disconnect_warning)
            handler.applyColor(builder, R.color.ping_bad)
            builder.setDefaults(NotificationCompat.DEFAULT_ALL)
            builder.setContentTitle(context.getString(R.string.disconnected_title))
            builder.setContentText(context.getString(R.string.disconnected_message))
            builder.setOngoing(false)
            builder.setAutoCancel(true)
            // setWhen(0L) gives the notification a zero timestamp instead of the post time.
            builder.setWhen(0L)
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, NotificationLauncherActivity::class.java),
                    handler.pendingIntentFlags,
                ),
            )
            builder.setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
            handler.notificationManager.notify("disconnet_reminder", -2, builder.build())
        }
    }

    override fun onCreate() {
        super.onCreate()
        deviceId = ""

        // A failed foreground promotion is only logged, so onCreate still goes on to register the
        // screen receiver.
        try {
            startForeground(
                -1,
                notifsHandler.buildStatusNotification(null, connectionTimer = connectionTimer),
            )
        } catch (e: Exception) {
            Timber.e(e.message)
        }
        val screenStateFilter = IntentFilter()
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF)
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON)
        // Paired with unregisterReceiver in onDestroy; screenStateReceiver is a property
        // initialized at construction, so it exists before onCreate runs.
        registerReceiver(screenStateReceiver, screenStateFilter)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(screenStateReceiver)
    }

    /**
     * SCREEN_ON is registered too, but it falls through without any action.
     */
    private val screenStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // The VPN stops on screen-off only when screen handling is enabled.
            if (AppUtils.isScreenHandlingEnabled(context) && intent?.action == Intent.ACTION_SCREEN_OFF) {
                stopOpenVPN()
            }
        }
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        // Promotion to foreground comes first, so every branch below has already called
        // startForeground, including the branches that stop the service, as Android requires for
        // services started in the foreground.
        startForeground(
            -1,
            notifsHandler.buildStatusNotification(selectedServer, connectionTimer = connectionTimer),
        )
        // From API 33 the typed getSerializableExtra is used; older versions cast instead, and as?
        // gives null for a missing or non-Int value.
        selectedServerId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent?.getSerializableExtra("selected_server_id", Int::class.javaObjectType)
            } else {
                intent?.getSerializableExtra("selected_server_id") as? Int
            }
        Timber.i(intent?.action)
        // A null intent or a failed permission check skips every branch and falls through to
        // stopping the service.
        if (intent != null && checkVPNPermission(true)) {
            // check if the selected server is already connected, if so, show a connected toast
            if (intent.action == "action_start_vpn" &&
                VPNState.isConnected &&
                selectedServer?.id == selectedServerId
            ) {
                // With no selected server and no id extra, null equals null, so a connected VPN
                // still shows this toast.
                showToast(this, R.string.already_connected)
                return START_NOT_STICKY
            }
            // Switching needs an id; a start action without one while connecting or connected
            // reaches the stop branch below instead.
            if (intent.action == "action_start_vpn" && selectedServerId != null) {
                VPNState.update(VPNState.State.CHANGING_SERVER)
                startConnecting(startFromNotification = false, startFromQuickSettingsTile = false)
                // START_STICKY lets the system recreate the service after killing it; the
                // non-connecting branches return START_NOT_STICKY.
                return START_STICKY
            } else if (intent.action == "action_pause_vpn") {
                // The pause action toggles the state: a paused VPN resumes, and any other state
                // pauses.
                if (VPNState.isPaused) {
                    resumeVPN()
                } else {
                    pauseVPN()
                }
                return START_NOT_STICKY
            } else if (VPNState.isConnectingOrConnected || intent.action == "action_stop_vpn") {
                // The disconnect reminder is removed before stopping, so it does not remain after
                // a deliberate stop.
                cancelNotificationsWithTag(notifsHandler.notificationManager, "disconnet_reminder")
                stopOpenVPN()
                try {
                    stopForeground(STOP_FOREGROUND_REMOVE)
                } catch (e: Exception) {
                    Timber.e(e.message)
                }
                stopSelf()
                return START_NOT_STICKY
            } else {
                // Other intents while idle start a new connection, passing the notification and
                // quick-settings flags from the extras.
                startConnecting(
                    startFromNotification = intent.getBooleanExtra("start_from_notification", defaultFlags != 0),
                    startFromQuickSettingsTile =
                        intent.getBooleanExtra(
                            "start_from_quick_settings_tile",
                            defaultFlags != 0,
                        ),
                )
                return START_STICKY
            }
        }
        try {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
            Timber.e(e.message)
        }
        stopSelf()
        return START_NOT_STICKY
    }

    override fun onVPNConnected() {
        // check the limitation for the selected server
        // if it is 0, it means unlimited
        val remainingMillis = (selectedServer?.freeConnectDuration ?: 0)
        if (remainingMillis == 0) return

        (prefsRepo.readPreferenceSync(ConnectionProbe) as AccessLevel?)?.let { flag ->
            if (flag.level() >= AccessLevel.FULL.level()) return
        }

        // Reaching here means the duration is nonzero and the ConnectionProbe level is null or
        // below FULL; a paused timer resumes instead of restarting.
        connectionTimer.let {
            if (it.isPaused()) {
                it.resume()
            } else {
                // to prevent sending disconnection reminder when the VPN has just connected
                notifsHandler.reminderSent = false
                // Example: a freeConnectDuration of 30 passes 30 * 60 = 1800 to start.
                it.start(remainingMillis * 60)
            }
        }
    }

    override fun onVPNDisconnected(paused: Boolean) {
        super.onVPNDisconnected(paused)
        // reminderSent is cleared on every disconnect, whether paused or not.
        notifsHandler.reminderSent = false

        if (paused) {
            // Only a pause cancels the connect job and ends notification updates here.
            connectJob?.cancel()
            notifsHandler.endNotificationUpdates()
        }
    }

    override fun updateState(
        state: VPNState.State,
        args: Any?,
    ) {
        super.updateState(state, args)

        // While connecting or connected, the status notification is rebuilt with the current
        // server and timer; otherwise notification id -1, the one used for startForeground, is
        // cancelled.
        if (VPNState.isConnectingOrConnected) {
            notifsHandler.buildStatusNotification(selectedServer, connectionTimer = connectionTimer)
        } else {
            notifsHandler.notificationManager.cancel(null, -1)
            notifsHandler.endNotificationUpdates()
        }
        // Error and server-change states show toasts, and NOT_FREE_SERVER uses a long one.
        when (state) {
            VPNState.State.NO_DEFAULT_SERVER -> showToast(this, R.string.no_default_server)
            VPNState.State.NO_SERVERS -> showToast(this, R.string.no_servers)
            VPNState.State.NOT_FREE_SERVER -> Toast.makeText(this, getString(R.string.not_free_server), Toast.LENGTH_LONG).show()
            VPNState.State.AUTH_FAILED -> showToast(this, R.string.wrong_credentials)
            VPNState.State.PROFILE_PARSE_ERROR -> showToast(this, R.string.unknown_error)
            VPNState.State.CHANGING_SERVER -> showToast(this, R.string.changing_server)
            VPNState.State.CONNECT_ERROR -> showToast(this, R.string.unknown_error)
            VPNState.State.DISCONNECTED -> {
                // DISCONNECTED reports server usage and CONNECTED sends the connection status,
                // each in a new coroutine on the Default dispatcher, so updateState does not wait
                // for them.
                CoroutineScope(Dispatchers.Default).launch {
                    ReportServerUsageCoroutine(this@VPNService)(this)
                }
            }
            VPNState.State.CONNECTED ->
                CoroutineScope(Dispatchers.Default).launch {
                    SendConnectionStatusCoroutine(this@VPNService)(this)
                }
            // The remaining states need no action beyond the notification handling above.
            VPNState.State.VPN_PERMISSION_REJECTED -> {}
            VPNState.State.REQUESTING_VPN_PERMISSION -> {}
            VPNState.State.ACQUIRING_SERVER -> {}
            VPNState.State.CONNECTED_WITH_TIME_LEFT -> {}
            VPNState.State.RECONNECTING -> {}
            VPNState.State.USER_VPN_AUTHENTICATION -> {}
            VPNState.State.CONNECTING_STARTING -> {}
            VPNState.State.CONNECTING_RESOLVE_REMOTE -> {}
            VPNState.State.CONNECTING_WAIT -> {}
            VPNState.State.CONNECTING_REMOTE -> {}
            VPNState.State.CONNECTING_GET_CONFIG -> {}
            VPNState.State.CONNECTING_ASSIGN_IP -> {}
            VPNState.State.PAUSED -> {}
        }
    }
}
