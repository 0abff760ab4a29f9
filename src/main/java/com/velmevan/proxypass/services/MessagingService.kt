/*
 * Handles incoming push messages by their data payload. A message of type notification stores its
 * title and body and then shows them. A message of type action with refresh_servers reloads the
 * server list. onCreate fills the dependencies once from a ServiceComponentImpl, which it gets
 * through generatedComponent; that method builds its ServiceComponentManager lazily under a lock.
 * onMessageReceived uses the lateinit fields, so onCreate must already have run.
 */
package com.velmevan.proxypass.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velmevan.proxypass.data.repos.ServerRepository
import com.velmevan.proxypass.data.repos.NotificationsRepository
import com.velmevan.proxypass.handlers.VpnNotificationManager
import app.di.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import di.ServiceComponentImpl
import javax.inject.Inject
import logging.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MessagingService : FirebaseMessagingService(), GeneratedComponentManager<Any> {
    @Volatile
    var componentManager: ServiceComponentManager? = null
    val lock = Any()
    var injected = false

    @Inject
    lateinit var serversRepo: NotificationsRepository

    @Inject
    lateinit var notifsHelper: VpnNotificationManager

    @Inject
    lateinit var connectionRepo: ServerRepository

    override fun onMessageReceived(message: RemoteMessage) {
        // Only data-payload keys are read. A message with no type key, or an unknown one, falls
        // through both branches and is ignored.
        val type = message.data["type"]

        Logger.d()

        if ("notification" == type) {
            val title = message.data["title"]

            // The message is shown only when both title and body are present. If either is
            // missing, nothing is stored.
            if (title != null) {
                val body = message.data["body"]

                if (body != null) {
                    // This runs on an IO coroutine that is not awaited. The id returned by insert
                    // is the id handed to showPushNotification.
                    CoroutineScope(Dispatchers.IO).launch {
                        val id = serversRepo.insert(title, body)
                        notifsHelper.showPushNotification(id, title, body)
                    }
                }
            }
        } else if ("action" == type) {
            val action = message.data["action"]

            if ("refresh_servers" == action) {
                CoroutineScope(Dispatchers.IO).launch {
                    connectionRepo.refreshServers()
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        Logger.d()
    }

    override fun generatedComponent(): Any {
        // Double-checked creation: the volatile field lets later calls skip the lock, and the
        // inner check keeps two threads from each creating a manager.
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }

        return componentManager!!.generatedComponent()
    }

    override fun onCreate() {
        // The flag keeps a repeated onCreate from reading the component again.
        if (!injected) {
            injected = true

            (generatedComponent() as ServiceComponentImpl).also {
                // The two app-wide objects come from the singleton component. The server
                // repository comes from the service component itself.
                it.singletonComponent.also { appComponent ->
                    serversRepo = appComponent.notificationsRepository()
                    notifsHelper = appComponent.vpnNotificationManagerProvider.get()
                }

                connectionRepo = it.serverRepository()
            }
        }
        super.onCreate()
    }
}
