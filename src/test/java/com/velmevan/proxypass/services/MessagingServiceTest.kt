/*
 * Feeds RemoteMessage data payloads to MessagingService.onMessageReceived in a started app, then
 * idles until the effect appears in a DAO or the notification manager. A notification message is
 * stored and then posted on push_notif, using the stored row's id as the notification id. A
 * refresh_servers action fills the servers table from a BackendStandIn, whose API address is set
 * as a property for the duration of the test.
 */
package com.velmevan.proxypass.services

import android.Manifest
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.ui.main.fragments.idleUntil
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    @Test
    fun aNotificationMessageIsStoredAndPostedOnPushNotif() {
        val app = startedApp().first
        // Granted so that posting is allowed and the notification can be looked up.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // create() runs the service's onCreate; onMessageReceived is then called directly, as a
        // delivered push would be.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()

        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .setData(mapOf("type" to "notification", "title" to "Hello", "body" to "World")).build()
        )

        val dao = (app.generatedComponent() as AppComponent).notificationsRepository().dao()
        // singleOrNull stays null until exactly one row is stored, so the wait ends only then.
        val stored = idleUntil { runBlocking { dao.getAll() }.singleOrNull() }
        assertEquals("Hello" to "World", stored.title to stored.body)
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The lookup uses the stored row's id, which ties the posted notification to that row.
        val posted = idleUntil { manager.getNotification("push_notif", stored.id.toInt()) }
        assertEquals("push_notif", posted.channelId)
    }

    @Test
    fun aRefreshServersActionFetchesTheListFromTheBackend(): Unit = BackendStandIn(BackendStandIn.DEFAULT_DATA, 0).use { backend ->
        System.setProperty("proxypass.api.url", backend.apiUrl())
        try {
            val app = startedApp().first
            val service = Robolectric.buildService(MessagingService::class.java).create().get()

            service.onMessageReceived(
                RemoteMessage.Builder("sender@fcm.googleapis.com")
                    .setData(mapOf("type" to "action", "action" to "refresh_servers")).build()
            )

            val dao = (app.generatedComponent() as AppComponent).serversDaoProvider.get()
            // The wait ends once the servers table has any row; the contents are not checked.
            idleUntil { runBlocking { dao.getAll() }.takeIf { it.isNotEmpty() } }
            // Gives the use block the Unit result that the function declares.
            Unit
        } finally {
            System.clearProperty("proxypass.api.url")
        }
    }
}
