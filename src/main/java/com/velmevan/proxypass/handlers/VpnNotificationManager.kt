/*
 * Builds and posts the app's notifications: the ongoing status notification for a VPN session, the
 * idle persistent notification with an optional Connect button, a one-off warning before a timed
 * session ends, and inbox push messages. The status and persistent notifications are both posted
 * with a null tag and id -1, so whichever is posted last replaces the other. Posting is gated by
 * hasNotificationPermission(), and the persistent notification also by stored preferences. The
 * only state the class keeps between calls is reminderSent. Several public methods are aliases
 * that forward to hasNotificationPermission() or startNotificationUpdates().
 */
package com.velmevan.proxypass.handlers

import android.Manifest
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkBuilder
import com.brilelin.flags.CountryUtils
import com.brilelin.ovpn.core.VPNState
import com.brilelin.ovpn.utils.ConnectionTimer
import com.brilelin.ovpn.utils.checkVPNPermission
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.services.NotificationActionBroadcastReceiver
import com.velmevan.proxypass.services.VPNService
import com.velmevan.proxypass.services.persistentNotifDisabled
import com.velmevan.proxypass.ui.activities.NotificationLauncherActivity
import com.velmevan.proxypass.ui.main.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preferences.AutoConnectKey
import preferences.AutoConnectMode
import app.prefs.ConnectionProbe
import app.prefs.CountryKey
import app.prefs.PermissionKeys
import prefs.PreferenceKeys
import prefs.isPremium
import preferences.SubscriptionStatus
import util.formatDuration

class VpnNotificationManager(val context: Context, private val repository: PreferencesRepository) {
    val notificationManager = NotificationManagerCompat.from(context)
    val manager get() = notificationManager
    /**
     * FLAG_IMMUTABLE stops receivers from changing the intents. FLAG_UPDATE_CURRENT makes a later
     * getActivity/getService/getBroadcast call that matches an earlier one replace its extras
     * instead of keeping the old ones.
     */
    val pendingIntentFlags =
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * Set when the disconnect warning is posted and never cleared inside this class, so one
     * instance posts that warning at most once unless a caller resets this public field.
     */
    var reminderSent = false

    companion object {
        @JvmStatic
        fun cancelNotificationsWithTag(notificationManager: NotificationManagerCompat, tag: String) {
            // Cancels each active notification whose tag matches, using that notification's own
            // id, because cancel needs both tag and id to pick it out.
            notificationManager.activeNotifications.filter { it.tag == tag }.forEach {
                notificationManager.cancel(tag, it.id)
            }
        }

        @JvmStatic
        fun cancelNotification(notificationManager: NotificationManagerCompat, tag: String) =
            cancelNotificationsWithTag(notificationManager, tag)
    }

    fun applyColor(notification: NotificationCompat.Builder, id: Int) = applyNotificationColor(notification, id)

    /**
     * canNotify, isEnabled and areNotificationsAllowed all return the same runtime-permission
     * check; none of them reads the persistent-notification preference.
     */
    fun canNotify() = hasNotificationPermission()

    fun isEnabled() = hasNotificationPermission()

    fun areNotificationsAllowed() = hasNotificationPermission()

    /** The persistent-notification switch was turned on: post it. */
    fun enable() = startNotificationUpdates()

    fun enableNotifications() = startNotificationUpdates()

    /** At boot: the persistent notification is posted again. */
    fun refreshNotifications() = startNotificationUpdates()

    /**
     * The status notification's updates end with the session: the idle notification, which shares
     * its id, comes back.
     */
    fun endNotificationUpdates() = startNotificationUpdates()

    /** Cancels every push notification of the inbox. */
    fun clearAllNotifications() = cancelNotificationsWithTag(notificationManager, "push_notif")

    fun applyNotificationColor(notification: NotificationCompat.Builder, id: Int) {
        notification.setColor(context.resources.getColor(id, context.theme))
    }

    fun hasNotificationPermission(): Boolean {
        // POST_NOTIFICATIONS is only a runtime permission from API 33 (Tiramisu), so on older
        // releases posting is treated as always allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
    }

    /**
     * Builds the status notification from VPNState.state, the server and the timer, posts it under
     * null tag and id -1, and returns the same Notification object to the caller. It may also post
     * the one-off reminder first.
     */
    fun buildStatusNotification(server: Server?, connectionTimer: ConnectionTimer): Notification {
        val launchAppIntent = Intent(context, NotificationLauncherActivity::class.java)
        val launchAppPendingIntent = PendingIntent.getActivity(context, 0, launchAppIntent, pendingIntentFlags)

        // Warn once when a time-limited session has less than a minute left
        if (server != null && !reminderSent && hasNotificationPermission() && connectionTimer.isStarted() &&
            (connectionTimer.getTimeLeftSeconds() < 60) && VPNState.state == VPNState.State.CONNECTED_WITH_TIME_LEFT
        ) {
            val v2Notification = NotificationCompat.Builder(context, "disconnet_reminder")
            reminderSent = true

            v2Notification.setPriority(NotificationCompat.PRIORITY_MAX)
            v2Notification.setSmallIcon(R.drawable.ic_notif_disconnect_warning)
            v2Notification.setDefaults(NotificationCompat.DEFAULT_ALL)
            v2Notification.setContentTitle(context.getString(R.string.disconnecting_soon_title))
            v2Notification.setContentIntent(launchAppPendingIntent)
            v2Notification.setAutoCancel(true)
            v2Notification.setWhen(0)
            // The value shown is one more than getTimeLeftMinutes() returns, so a result of 0
            // reads as 1.
            v2Notification.setContentText(context.getString(R.string.disconnecting_soon_message, connectionTimer.getTimeLeftMinutes() + 1))
            v2Notification.setCategory("reminder")

            // The distinct tag and id -2 keep the reminder from replacing the status notification
            // posted under null/-1.
            notificationManager.notify("disconnet_reminder", -2, v2Notification.build())
        }

        // On Android 8 and later, each channel id passed to a builder must name a channel that
        // already exists, or the notification is not shown.
        val v2Notification = NotificationCompat.Builder(context, "status_notif")

        // Both reads cast directly, so the stored values must be a String and a
        // SubscriptionStatus; any other type throws ClassCastException here.
        val serverApp = repository.readPreferenceSync(CountryKey) as String
        val subscriptionActive = isPremium(repository.readPreferenceSync(ConnectionProbe) as SubscriptionStatus)

        v2Notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        v2Notification.setContentTitle(
            if (server != null) {
                // This when is an expression with no else branch, so every VPNState.State entry
                // must be listed; adding a state to the enum breaks compilation here and in the
                // content-text when below.
                when (VPNState.state) {
                    VPNState.State.REQUESTING_VPN_PERMISSION,
                    VPNState.State.ACQUIRING_SERVER,
                    VPNState.State.CHANGING_SERVER -> context.getString(R.string.connecting)
                    VPNState.State.USER_VPN_AUTHENTICATION,
                    VPNState.State.CONNECTING_STARTING,
                    VPNState.State.CONNECTING_RESOLVE_REMOTE,
                    VPNState.State.CONNECTING_REMOTE,
                    VPNState.State.CONNECTING_WAIT,
                    VPNState.State.CONNECTING_GET_CONFIG,
                    VPNState.State.CONNECTING_ASSIGN_IP,
                    VPNState.State.RECONNECTING -> context.getString(R.string.connecting_to, CountryUtils.getLocalizedNameFromCountryCode(serverApp, server.countryCode))
                    VPNState.State.CONNECTED,
                    VPNState.State.CONNECTED_WITH_TIME_LEFT,
                    VPNState.State.PAUSED -> context.getString(R.string.connected_to, CountryUtils.getLocalizedNameFromCountryCode(serverApp, server.countryCode))
                    VPNState.State.VPN_PERMISSION_REJECTED,
                    VPNState.State.NO_SERVERS,
                    VPNState.State.NO_DEFAULT_SERVER,
                    VPNState.State.PROFILE_PARSE_ERROR,
                    VPNState.State.CONNECT_ERROR,
                    VPNState.State.AUTH_FAILED,
                    VPNState.State.NOT_FREE_SERVER,
                    VPNState.State.DISCONNECTED -> context.getString(R.string.disconnected)
                }
            } else {
                context.getString(R.string.preparing_service)
            }
        )

        val currentState = VPNState.state
        val timeLeftSeconds = connectionTimer.getTimeLeftSeconds()
        v2Notification.setContentText(
            when (currentState) {
                VPNState.State.REQUESTING_VPN_PERMISSION -> context.getString(R.string.vpn_permission_required)
                VPNState.State.ACQUIRING_SERVER -> context.getString(R.string.acquiring_server)
                VPNState.State.CHANGING_SERVER -> context.getString(R.string.changing_server)
                VPNState.State.USER_VPN_AUTHENTICATION -> context.getString(R.string.authentication_required)
                VPNState.State.CONNECTING_STARTING,
                VPNState.State.CONNECTING_WAIT -> context.getString(R.string.connecting)
                VPNState.State.CONNECTING_RESOLVE_REMOTE -> context.getString(R.string.resolving_server)
                VPNState.State.CONNECTING_REMOTE -> context.getString(R.string.waiting_server)
                VPNState.State.CONNECTING_GET_CONFIG -> context.getString(R.string.server_get_config)
                VPNState.State.CONNECTING_ASSIGN_IP -> context.getString(R.string.assign_ip)
                VPNState.State.RECONNECTING -> context.getString(R.string.reconnecting)
                VPNState.State.CONNECTED -> context.getString(R.string.connected)
                VPNState.State.CONNECTED_WITH_TIME_LEFT -> context.getString(R.string.time_left, formatDuration(timeLeftSeconds))
                VPNState.State.PAUSED -> context.getString(R.string.paused)
                VPNState.State.VPN_PERMISSION_REJECTED,
                VPNState.State.NO_SERVERS,
                VPNState.State.NO_DEFAULT_SERVER,
                VPNState.State.PROFILE_PARSE_ERROR,
                VPNState.State.CONNECT_ERROR,
                VPNState.State.AUTH_FAILED,
                VPNState.State.NOT_FREE_SERVER,
                VPNState.State.DISCONNECTED -> context.getString(R.string.error)
            }
        )

        // With a null server, a null country code is passed to the flag lookup. The resource id it
        // returns is decoded into a bitmap for the large icon.
        val flagBitmap = BitmapFactory.decodeResource(context.resources, CountryUtils.getFlagResIDFromCountryCode(context, server?.countryCode))
        v2Notification.setLargeIcon(flagBitmap)

        v2Notification.setContentIntent(launchAppPendingIntent)
        v2Notification.setOngoing(true)
        v2Notification.setWhen(0)

        // The small icon, colour and actions are chosen with isPaused checked first, then
        // isConnecting, and any other state falls to the connected/idle branch.
        if (VPNState.isPaused) {
            v2Notification.setSmallIcon(R.drawable.connect_off)
            applyNotificationColor(v2Notification, R.color.secondary)

            val resumeStartIntent = Intent(context, VPNService::class.java)
            resumeStartIntent.action = "action_pause_vpn"
            // Resume sends the same action and request code 12 as Pause below, so both buttons
            // fire identical PendingIntents and the service gets no sign of which one was tapped.
            val resumeStartPendingIntent = PendingIntent.getService(context, 12, resumeStartIntent, pendingIntentFlags)
            v2Notification.addAction(R.drawable.baseline_play_arrow_24, context.getString(R.string.resume), resumeStartPendingIntent)
        } else if (VPNState.isConnecting) {
            v2Notification.setSmallIcon(R.drawable.ic_notification_connect)

            val totalStages = VPNState.connectingStagesCount
            // Counts every enum entry whose stage lies between the first connecting stage and the
            // current stage, both ends included. For example, if REQUESTING_VPN_PERMISSION has
            // stage 1, the current state has stage 3 and each stage value belongs to one entry,
            // the progress is 3 of connectingStagesCount. If the current stage is below the start,
            // the range is empty and progress is 0.
            val currentStage = VPNState.State.entries.count { it.stage in VPNState.State.REQUESTING_VPN_PERMISSION.stage..VPNState.state.stage }

            v2Notification.setProgress(totalStages, currentStage, false)
        } else {
            v2Notification.setSmallIcon(R.drawable.connect_on)
            applyNotificationColor(v2Notification, R.color.primary)

            // Disconnect and Pause are offered only to premium subscribers. Their request codes 11
            // and 12 keep the two service PendingIntents separate.
            if (subscriptionActive) {
                val stopStartIntent = Intent(context, VPNService::class.java)
                stopStartIntent.action = "action_stop_vpn"
                val stopStartPendingIntent = PendingIntent.getService(context, 11, stopStartIntent, pendingIntentFlags)
                v2Notification.addAction(R.drawable.ic_baseline_stop_24, context.getString(R.string.disconnect), stopStartPendingIntent)

                val pauseStartIntent = Intent(context, VPNService::class.java)
                pauseStartIntent.action = "action_pause_vpn"
                val pauseStartPendingIntent = PendingIntent.getService(context, 12, pauseStartIntent, pendingIntentFlags)
                v2Notification.addAction(R.drawable.baseline_pause_24, context.getString(R.string.pause), pauseStartPendingIntent)
            }
        }

        val notification = v2Notification.build()
        // Posted under null tag and id -1, the slot the persistent notification also uses.
        notificationManager.notify(null, -1, notification)

        return notification
    }

    /**
     * Returns at once. The work runs in a new IO-dispatcher coroutine that nothing holds a
     * reference to, so callers cannot wait for it or cancel it, and repeated calls may run at the
     * same time.
     */
    fun startNotificationUpdates() {
        CoroutineScope(Dispatchers.IO).launch {
            if (!hasNotificationPermission()) {
                return@launch
            }

            val persistentNotifEnabled = repository.readPreference(PermissionKeys) as Boolean
            // Skipped while a session is connecting or connected, so it does not overwrite the
            // status notification that shares the null/-1 slot.
            if ((persistentNotifEnabled && !VPNState.isConnectingOrConnected)) {
                val subActive = isPremium(repository.readPreference(ConnectionProbe) as SubscriptionStatus)
                // Connect is offered only when auto-connect is set to any mode other than
                // DISABLED.
                val autoconnect = repository.readPreference(AutoConnectKey) as AutoConnectMode != AutoConnectMode.DISABLED

                val v2Notification = NotificationCompat.Builder(context, "persistent_notif")

                v2Notification.setContentTitle(context.getString(R.string.persistent_notif_title))
                v2Notification.setContentText(context.getString(R.string.persistent_notif_text))
                v2Notification.setSmallIcon(R.drawable.connect_off)
                v2Notification.setShowWhen(false)

                v2Notification.setOngoing(true)

                val deleteAction = Intent(context, NotificationActionBroadcastReceiver::class.java)
                deleteAction.action = "dismiss_persistent_notification_action"
                val deleteActionIntent = PendingIntent.getBroadcast(
                    context,
                    22,
                    deleteAction,
                    pendingIntentFlags
                )
                v2Notification.setDeleteIntent(deleteActionIntent)

                val launchAppIntent = Intent(context, NotificationLauncherActivity::class.java)
                // The body tap keeps this launcher PendingIntent, because it was passed to
                // setContentIntent before the variable is reassigned below.
                var pendingIntent = PendingIntent.getActivity(context, 0, launchAppIntent, pendingIntentFlags)
                v2Notification.setContentIntent(pendingIntent)

                if (subActive && autoconnect) {
                    // With VPN permission already granted, Connect starts VPNService directly with
                    // the start_from_notification extra. Without it, Connect opens the launcher
                    // activity instead.
                    if (context.checkVPNPermission()) {
                        val connectOnStartIntent = Intent(context, VPNService::class.java)
                        connectOnStartIntent.putExtra("start_from_notification", true)
                        pendingIntent = PendingIntent.getService(context, 10, connectOnStartIntent, pendingIntentFlags)
                    }

                    v2Notification.addAction(R.drawable.ic_auto_16, context.getString(R.string.connect), pendingIntent)
                }

                notificationManager.notify(null, -1, v2Notification.build())
            }
        }
    }

    /**
     * The user cleared the persistent notification: the first time it comes back, the second time
     * the setting is turned off.
     */
    suspend fun dismissPersistentNotification(context: Context) {
        // Counts how many times in a row the persistent notification has been cleared. Example:
        // the first clear finds 0, reposts the notification and stores 1. The next clear finds 1,
        // turns the setting off, calls persistentNotifDisabled on the main thread, and stores 0.
        val previousCount = repository.readPreference(PreferenceKeys.VISIBILITY_TOGGLE_COUNT)
        val newCount = if(previousCount == 0){
            // Only starts the repost coroutine, so the notification may reappear before or after
            // the new count is saved.
            startNotificationUpdates()
            previousCount + 1
        } else {
            repository.savePreference(PermissionKeys.POST_NOTIFICATIONS, false)
            withContext(Dispatchers.Main){
                persistentNotifDisabled(context)
            }
            0
        }
        repository.savePreference(PreferenceKeys.VISIBILITY_TOGGLE_COUNT, newCount)
    }

    /** Posts a stored push message under tag push_notif with its row id. */
    fun showPushNotification(id: Long, title: String, body: String) {
        // If the permission check fails, nothing is posted, but the local broadcast at the end is
        // still sent.
        val flags = pendingIntentFlags
        val builder = NotificationCompat.Builder(context, "push_notif")
        if (canNotify()) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setContentTitle(title)
            builder.setContentText(body)
            builder.setSmallIcon(R.drawable.ic_notif)
            builder.setOnlyAlertOnce(true)
            builder.setOngoing(false)

            // action that deletes the stored notification
            val deleteIntent = Intent(context, NotificationActionBroadcastReceiver::class.java)
            deleteIntent.putExtra("notif_id", id)
            deleteIntent.action = "delete_notification_action"
            // Extras don't tell PendingIntents apart: each message's Delete takes its row id as
            // request code, so a later push doesn't overwrite its notif_id. 21 is the dismiss broadcast's.
            val deletePendingIntent = PendingIntent.getBroadcast(context, id.toInt(), deleteIntent, flags)
            // Action icon 0 means the button has no icon.
            builder.addAction(
                NotificationCompat.Action.Builder(0, context.getString(R.string.delete), deletePendingIntent).build(),
            )

            // action that opens the notifications screen
            val detailsPendingIntent =
                NavDeepLinkBuilder(context)
                    .setComponentName(MainActivity::class.java)
                    .setGraph(R.navigation.main_nav)
                    .setDestination(R.id.nav_fragment_notifications)
                    .createPendingIntent()
            builder.addAction(
                NotificationCompat.Action.Builder(0, context.getString(R.string.details), detailsPendingIntent).build(),
            )

            val dismissIntent = Intent(context, NotificationActionBroadcastReceiver::class.java)
            dismissIntent.action = "dismiss_notification_action"
            // Every push message shares this one dismiss PendingIntent, which carries no row id,
            // so the receiver cannot tell which message was swiped away.
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, 21, dismissIntent, flags))
            // Auto-cancel removes the notification when its body is tapped. The body uses the same
            // request code 0 and launcher intent as the other notifications, so they all share one
            // PendingIntent.
            builder.setAutoCancel(true)
            builder.setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(context, NotificationLauncherActivity::class.java),
                    flags,
                ),
            )
            // The push_notif tag is what clearAllNotifications uses to find and cancel these
            // messages.
            notificationManager.notify("push_notif", id.toInt(), builder.build())
        }

        // Sent even when nothing was posted, so local listeners refresh after every push call.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("update_notifications_action"))
    }
}
