package com.velmevan.proxypass.init

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration

import androidx.core.app.NotificationManagerCompat
import com.velmevan.proxypass.R
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import di.AppComponent
import di.MyAppInjector
import locale.AllowedAppsInitGuard
import standin.PushMessaging
import timber.log.Timber

/**
 * Acts as the Hilt component holder for the app, so generatedComponent() must return the same
 * component every time it is called.
 */
class MyApp : Application(), GeneratedComponentManager<Any> {
    val componentManager = ApplicationComponentManager { AppComponent(this) }
    val localeManager = AllowedAppsInitGuard()
    var injected = false

    /**
     * super.onCreate() is called here rather than in onCreate(), so onCreate() must call this
     * before anything else. The component lookup itself runs only on the first call.
     */
    fun injectDependencies() {
        if (!injected) {
            injected = true
            /* The application component has to be the app's injector. */
            componentManager.generatedComponent() as MyAppInjector
        }
        super.onCreate()
    }

    /**
     * Wrapping the base context here means every resource lookup through the application goes
     * through localeManager.
     */
    public override fun attachBaseContext(base: Context) {
        super.attachBaseContext(localeManager.wrap(base))
    }

    override fun generatedComponent(): Any {
        return componentManager.generatedComponent()
    }

    /**
     * Callers of getApplicationContext() get the wrapped context rather than the raw one.
     */
    override fun getApplicationContext(): Context {
        return localeManager.wrap(super.getApplicationContext())
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localeManager.wrap(this)
    }

    override fun onCreate() {
        injectDependencies()
        Timber.plant(Timber.DebugTree())

        /* Initialize push (the stand-in for Firebase, which has no config here). */
        PushMessaging.initializeApp(this)

        /* Create channels. */
        val persistentNotifChannel = NotificationChannel("persistent_notif", getString(R.string.persistent_notification_title), NotificationManager.IMPORTANCE_LOW).apply {
            // Low-importance channel with no lights, sound, vibration or badge.
            description = getString(R.string.persistent_notification_summary)
            enableLights(false)
            setSound(null, null)
            enableVibration(false)
            setShowBadge(false)
        }

        val statusNotifChannel = NotificationChannel("status_notif", getString(R.string.channel_name_status), NotificationManager.IMPORTANCE_LOW).apply {
            description = getString(R.string.channel_description_status)
            enableLights(false)
            setSound(null, null)
            enableVibration(false)
            setShowBadge(false)
        }

        // Unlike the status channels, no setSound call is made here, so the channel keeps the
        // default sound.
        val pushNotifChannel = NotificationChannel("push_notif", getString(R.string.channel_name_push), NotificationManager.IMPORTANCE_HIGH).apply {
            description = getString(R.string.channel_description_push)
            enableLights(false)
            enableVibration(true)
            setShowBadge(true)
        }

        // The channel ID must stay exactly as spelled wherever notifications are posted to it.
        val disconnectReminderChannel = NotificationChannel("disconnet_reminder", getString(R.string.channel_disconnect_reminder), NotificationManager.IMPORTANCE_HIGH).apply {
            description = getString(R.string.channel_description_disconnect_reminder)
            enableLights(false)
            enableVibration(true)
            setShowBadge(true)
        }

        val channels = listOf(
            persistentNotifChannel,
            statusNotifChannel,
            pushNotifChannel,
            disconnectReminderChannel
        )

        // This runs on every start. For an ID that already exists, Android keeps the user's
        // settings and only updates the name and description, so later changes to importance,
        // sound or vibration above don't reach existing installs.
        NotificationManagerCompat.from(this).createNotificationChannels(channels)

        /* Subscribe to push topics. */
        PushMessaging.getInstance().also {
            // Both subscriptions are sent on every start, and their results are not awaited.
            it.subscribeToTopic("require-servers-update")
            it.subscribeToTopic("all")
        }
    }
}
