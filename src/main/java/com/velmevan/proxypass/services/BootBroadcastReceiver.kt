/*
 * Handles boot completion and app replacement. It refreshes the app's notifications and, when the
 * start-on-boot preference is set, opens MainActivity. onReceive first fills both injected fields
 * from the application component, then checks the action. Any other action does nothing.
 */
package com.velmevan.proxypass.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.handlers.VpnNotificationManager
import com.velmevan.proxypass.data.repos.PreferencesRepository
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager
import di.AppComponent
import javax.inject.Inject
import logging.Logger
import prefs.StartOnBootKey

class BootBroadcastReceiver : BroadcastReceiver() {
    @Inject
    lateinit var prefsRepo: PreferencesRepository

    @Inject
    lateinit var notifsHelper: VpnNotificationManager

    @Volatile
    var injected = false
    val lock = Any()

    fun injectDependencies(context: Context?, intent: Intent?) {
        // Double-checked locking: the volatile flag lets later calls skip the lock, and the inner
        // check stops two concurrent calls from both assigning the fields.
        if (!injected) synchronized(lock) {
            if (!injected) {
                (BroadcastReceiverComponentManager.generatedComponent(context) as AppComponent).apply {
                    prefsRepo = preferencesRepository()
                    notifsHelper = vpnNotificationManagerProvider.get()
                }

                // The flag is set only after both fields are assigned, so a thread that reads true
                // also sees the fields.
                injected = true
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        injectDependencies(context, intent)

        val action = intent?.action

        Logger.d()

        if (Intent.ACTION_MY_PACKAGE_REPLACED == action || Intent.ACTION_BOOT_COMPLETED == action) {
            Logger.d()

            notifsHelper.refreshNotifications()

            if (prefsRepo.get(StartOnBootKey)) {
                Logger.d()

                // NEW_TASK is needed because the start comes from a receiver context, not from an
                // activity.
                val mainIntent = Intent(context, MainActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                // With a null context, nothing is started.
                context?.startActivity(mainIntent)
            }
        }
    }
}
