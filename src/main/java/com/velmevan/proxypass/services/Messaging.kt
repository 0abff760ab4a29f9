/*
 * Receives Firebase data messages, stores each one that carries a title and body in the local
 * database, then posts a system notification for it. onMessageReceived does the work on an IO
 * coroutine. The insert returns a row id, and sendNotification posts the notification under that
 * id with delete, details, tap and dismiss intents. A local broadcast then tells in-app listeners
 * that a new row exists.
 */
package com.velmevan.proxypass.services

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velmevan.proxypass.R
import com.velmevan.proxypass.activities.MainActivity
import com.velmevan.proxypass.data.db.AppDB
import com.velmevan.proxypass.data.models.Notification
import com.velmevan.proxypass.helpers.NotificationsHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class Messaging : FirebaseMessagingService() {

    /**
     * Only logs the change; this method does not store or send the new token anywhere.
     */
    override fun onNewToken(token: String) {
        Timber.d("Token changed")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notificationTitle = remoteMessage.data["title"]
        val notificationText = remoteMessage.data["body"]

        // Messages lacking either the title or body data key are dropped: nothing is saved, shown
        // or broadcast.
        if (notificationTitle == null || notificationText == null) {
            return
        }

        // Runs off the main thread so the insert does not block; every step below runs after the
        // insert returns.
        CoroutineScope(Dispatchers.IO).launch {
            val database = AppDB.getInstance(this@Messaging)
            // The returned row id becomes the notification id and the delete action's extra, so a
            // later delete can find both the row and the notification.
            val notification =
                database.notificationsDao().insertNotification(Notification().apply {
                    setTitle(notificationTitle)
                    setBody(notificationText)
                    setReceiveTime(System.currentTimeMillis())
                })

            val context = this@Messaging
            // On Android 8 and later the notification appears only if a channel with the id
            // push_notif has been created.
            val builder = NotificationCompat.Builder(context, "push_notif")
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
            builder.setWhen(0L)
            builder.setContentTitle(notificationTitle)
            builder.setContentText(notificationText)
            builder.setSmallIcon(R.drawable.ic_baseline_notifications_24)
            builder.setOnlyAlertOnce(true)
            builder.setOngoing(false)
            //notification large icon
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_drawer))
            sendNotification(context, notification, builder);
            Timber.d("Notification received. id=$notification")
            // This is sent once the insert above has finished.
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("messaging_notification_action"))
        }
    }

    /**
     * Adds the actions and intents to the builder and posts the notification under the stored row
     * id, replacing any notification already posted with that id.
     */
    private fun sendNotification(
        context: Context,
        notification: Long,
        builder: NotificationCompat.Builder
    ) {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        notificationManagerCompat.cancel(6)

        //create delete action
        val actionDelete = context.getString(R.string.delete)
        val deleteNotificationActionIntent = Intent(context, NotificationActionBroadcast::class.java)
        deleteNotificationActionIntent.putExtra("notif_id", notification)
        deleteNotificationActionIntent.action = "delete_notification_action"
        // Extras are not part of PendingIntent matching, so the stored id is used as the request
        // code to keep each notification's delete action separate.
        val delNotifActionPendingIntent =
            PendingIntent.getBroadcast(context, notification.toInt(), deleteNotificationActionIntent, NotificationsHelper.flags)
        val deleteNotificationAction =
            NotificationCompat.Action.Builder(0, actionDelete, delNotifActionPendingIntent).build()

        //create dismiss action, sent when the notification is dismissed
        val dismissNotificationActionIntent =
            Intent(context, NotificationActionBroadcast::class.java)
        // Unlike the delete intent, this one carries no id, so the receiver cannot tell which
        // notification was dismissed.
        dismissNotificationActionIntent.action = "dismiss_notification_action"
        val dismissNotifActionPendingIntent =
            PendingIntent.getBroadcast(context, 5, dismissNotificationActionIntent, NotificationsHelper.flags)

        //create action details
        val displayDetails = context.getString(R.string.details)
        val detailsIntent = Intent(context, MainActivity::class.java)
        detailsIntent.action = "show_notification_action"
        // Starts MainActivity in a fresh task, clearing any existing one, so the details action
        // opens it with show_notification_action.
        detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val detailsPendingIntent =
            PendingIntent.getActivity(context, 7, detailsIntent, NotificationsHelper.flags)
        val detailsAction = NotificationCompat.Action.Builder(
            0, displayDetails, detailsPendingIntent
        ).build()

        builder.addAction(deleteNotificationAction)
        builder.addAction(detailsAction)

        val contentIntent = PendingIntent.getActivity(
            context, 0,
            Intent(context, MainActivity::class.java), NotificationsHelper.flags
        )
        builder.setContentIntent(contentIntent)
        builder.setDeleteIntent(dismissNotifActionPendingIntent)
        val notif = builder.build()
        // The Long id is narrowed to Int here and for the request code; for example, row id
        // 4294967297 becomes 1.
        notificationManagerCompat.notify(notification.toInt(), notif)
    }
}
