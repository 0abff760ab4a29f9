/*
 * Inserts two push messages and posts each on push_notif under its row id. It then delivers each
 * notification's first action intent to NotificationActionBroadcastReceiver, as the shade would.
 * After each delete, exactly one fewer notification remains, and the table holds only the ids not
 * yet deleted. The table is polled for up to 5 s, because the row may be removed after onReceive
 * returns.
 */
package com.velmevan.proxypass.services

import android.app.NotificationManager
import android.content.Intent
import com.velmevan.proxypass.init.startedApp
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The push notification's Delete action, through the manifest's receiver. */
@RunWith(RobolectricTestRunner::class)
class NotificationActionTest {
    @Test
    fun deleteOnEachNotificationRemovesExactlyItsOwnMessage() {
        val app = startedApp().first
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val component = app.generatedComponent() as AppComponent
        val repo = component.notificationsRepository()
        val ids = listOf("Maintenance tonight", "New location").map { title ->
            runBlocking { repo.insert(title, "Body") }.also { component.vpnNotificationManagerProvider.get().showPushNotification(it, title, "Body") }
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(2, shadowOf(manager).allNotifications.size)

        // the Delete action as the shade fires it
        for ((index, id) in ids.withIndex()) {
            // actions[0] is the Delete action, looked up by the message's id on push_notif.
            val delete = shadowOf(manager).getNotification("push_notif", id.toInt())!!.actions[0]
            // savedIntent is the Intent held by the action's PendingIntent, passed straight to the
            // receiver.
            NotificationActionBroadcastReceiver().onReceive(app, shadowOf(delete.actionIntent).savedIntent)

            // One notification is left after the first delete and none after the second.
            assertEquals(1 - index, shadowOf(manager).allNotifications.size)
            // The ids still expected: the second id after the first pass, then an empty list.
            val left = ids.drop(index + 1)
            val deadline = System.currentTimeMillis() + 5000
            // Polls every 10 ms until enough rows are gone or 5 s pass; the assertion after it
            // reports any row that is still left.
            while (runBlocking { repo.dao().getAll() }.size > left.size && System.currentTimeMillis() < deadline) Thread.sleep(10)
            assertEquals(left, runBlocking { repo.dao().getAll() }.map { it.id })
        }
    }
}
