package com.velmevan.proxypass.init

import android.app.NotificationManager
import di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.PushMessaging

/** The app as Android starts it: the manifest's MyApp, created and started by Robolectric. */
@RunWith(RobolectricTestRunner::class)
class MyAppStartTest {
    @Test
    fun startCreatesTheComponentTheFourChannelsAndThePushTopics() {
        val app = RuntimeEnvironment.getApplication() as MyApp

        val component = app.generatedComponent()
        assertTrue(component is AppComponent)
        assertSame(component, app.generatedComponent())

        val channels = app.getSystemService(NotificationManager::class.java)!!.notificationChannels
            .associate { it.id to it.importance }
        assertEquals(
            mapOf(
                "persistent_notif" to NotificationManager.IMPORTANCE_LOW,
                "status_notif" to NotificationManager.IMPORTANCE_LOW,
                "push_notif" to NotificationManager.IMPORTANCE_HIGH,
                "disconnet_reminder" to NotificationManager.IMPORTANCE_HIGH
            ),
            channels
        )

        assertEquals(setOf("require-servers-update", "all"), PushMessaging.getInstance().subscribedTopics())
    }
}
