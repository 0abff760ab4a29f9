/*
 * Stores an incoming push message as a Notification row and, when the helper allows notifying,
 * posts a system notification for it. The row is inserted first because its generated id feeds the
 * delete action's extra, its data URI and the posted notification's id. The notification has
 * delete and details actions, a dismiss broadcast and a tap target. A local
 * update_notifications_action broadcast is sent whether or not anything was posted.
 */
package com.velmevan.proxypass.services

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavDeepLinkBuilder
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Notification
import com.velmevan.proxypass.ui.activities.NotificationLauncherActivity
import com.velmevan.proxypass.ui.main.MainActivity

suspend fun sendNotification(
    service: MessagingService,
    title: String,
    body: String,
) {
    // arrivalTime is the wall-clock time at creation, in milliseconds.
    val notif =
        Notification(
            title = title,
            body = body,
            arrivalTime = System.currentTimeMillis(),
        )
    // insert returns the generated row id, which is copied back into the model so everything built
    // below refers to the stored row.
    val id = service.notifsRepo.dao().insert(notif)
    notif.id = id

    val handler = service.notifsHelper
    val flags = handler.pendingIntentFlags
    val context = handler.context
    val builder = NotificationCompat.Builder(context, "push_notif")
    // When notifying is not allowed, nothing is posted, but the row stays stored and the update
    // broadcast at the end still fires.
    if (handler.canNotify()) {
        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setContentTitle(notif.title)
        builder.setContentText(notif.body)
        builder.setSmallIcon(R.drawable.ic_notif)
        builder.setOnlyAlertOnce(true)
        builder.setOngoing(false)

        // action that deletes the stored notification
        val deleteIntent = Intent(context, NotificationActionBroadcastReceiver::class.java)
        // For row id 7 the extra notif_id carries 7 for the receiver, and the data URI below
        // becomes notif:7.
        deleteIntent.putExtra("notif_id", notif.id)
        deleteIntent.action = "delete_notification_action"
        // Per-row data keeps each delete action's pending intent separate.
        deleteIntent.data = Uri.fromParts("notif", notif.id.toString(), null)
        val deletePendingIntent = PendingIntent.getBroadcast(context, 20, deleteIntent, flags)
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
        // Swiping the notification away sends dismiss_notification_action to the same receiver,
        // with request code 21 and no row id.
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, 21, dismissIntent, flags))
        builder.setAutoCancel(true)
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                Intent(context, NotificationLauncherActivity::class.java),
                flags,
            ),
        )
        // The push_notif tag plus the row id converted to Int identify this notification, so row 7
        // is posted as tag push_notif with id 7.
        handler.notificationManager.notify("push_notif", notif.id.toInt(), builder.build())
    }

    LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("update_notifications_action"))
}
