/*
 * Deletes a stored notification row through the receiver's repository DAO, then sends a local
 * update_notifications_action broadcast once the delete has finished.
 */
package com.velmevan.proxypass.services

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

suspend fun deleteNotification(
    receiver: NotificationActionBroadcastReceiver,
    notificationId: Long,
    context: Context,
) {
    receiver.notificationsRepo.dao().delete(notificationId)
    LocalBroadcastManager.getInstance(context)
        .sendBroadcast(Intent("update_notifications_action"))
}
