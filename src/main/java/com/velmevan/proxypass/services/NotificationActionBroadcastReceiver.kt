/*
 * Handles two notification button actions. One deletes a stored push notification and cancels it
 * on screen; the other dismisses the persistent notification. onReceive injects three dependencies
 * from the application component once, then branches on the intent action. A null or unknown
 * action does nothing.
 */
package com.velmevan.proxypass.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.velmevan.proxypass.data.repos.NotificationsRepository
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.handlers.VpnNotificationManager
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import di.AppComponent
import javax.inject.Inject

class NotificationActionBroadcastReceiver : BroadcastReceiver() {
    @Inject
    lateinit var notificationsRepo: NotificationsRepository

    @Inject
    lateinit var prefsRepo: PreferencesRepository

    @Inject
    lateinit var notifsHandler: VpnNotificationManager

    @Volatile
    var injected = false
    val lock = Any()

    fun injectDependencies(context: Context, intent: Intent?) {
        // This is the same double-checked pattern as the boot receiver: a volatile flag outside
        // the lock, checked again inside it.
        if (!injected) synchronized(lock) {
            if (!injected) {
                (BroadcastReceiverComponentManager.generatedComponent(context) as AppComponent).apply {
                    notificationsRepo = notificationsRepository()
                    prefsRepo = preferencesRepository()
                    notifsHandler = vpnNotificationManagerProvider.get()
                }

                injected = true
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        injectDependencies(context, intent)

        when (intent?.action) {
            "delete_notification_action" -> {
                // With no notif_id extra, the id is -1, and that value goes to both delete and
                // cancel.
                val notifId = intent!!.getLongExtra("notif_id", -1)

                // Deletion runs on an IO coroutine and is not awaited, so the cancel below runs at
                // once.
                CoroutineScope(Dispatchers.IO).launch {
                    notificationsRepo.delete(notifId)
                }

                // The cancel must use the same tag and Int id that the notification was posted
                // with. The id is truncated, so 2147483648 becomes -2147483648.
                notifsHandler.notificationManager.cancel("push_notif", notifId.toInt())
            }

            "dismiss_persistent_notification_action" -> {
                // The context is captured into the coroutine and used after onReceive has
                // returned.
                CoroutineScope(Dispatchers.IO).launch {
                    notifsHandler.dismissPersistentNotification(context)
                }
            }
        }
    }
}
