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
    fun deleteRemovesTheMessageAndItsNotification() {
        val app = startedApp().first
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val component = app.generatedComponent() as AppComponent
        val repo = component.notificationsRepository()
        val id = runBlocking { repo.insert("Title", "Body") }
        component.vpnNotificationManagerProvider.get().showPushNotification(id, "Title", "Body")
        val manager = app.getSystemService(NotificationManager::class.java)
        assertEquals(1, shadowOf(manager).allNotifications.size)

        NotificationActionBroadcastReceiver().onReceive(app, Intent("delete_notification_action").putExtra("notif_id", id))

        assertEquals(0, shadowOf(manager).allNotifications.size)
        val deadline = System.currentTimeMillis() + 5000
        while (runBlocking { repo.dao().getAll() }.isNotEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(emptyList<Any>(), runBlocking { repo.dao().getAll() })
    }
}
