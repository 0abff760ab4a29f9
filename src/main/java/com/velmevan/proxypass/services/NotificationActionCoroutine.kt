/*
 * Toggles on each notification action using the stored VISIBILITY_TOGGLE_COUNT: a value of 0
 * starts notification updates and stores 1, and any other value turns notifications off and stores
 * 0.
 */
package com.velmevan.proxypass.services

import android.content.Context
import app.prefs.PermissionKeys
import prefs.PreferenceKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun NotificationActionBroadcastReceiver.notificationActionCoroutine(context: Context){
    val previousCount = prefsRepo.readPreference(PreferenceKeys.VISIBILITY_TOGGLE_COUNT)
    val newCount = if(previousCount == 0){
        notifsHandler.startNotificationUpdates()
        previousCount + 1
    } else {
        prefsRepo.savePreference(PermissionKeys.POST_NOTIFICATIONS, false)
        // withContext suspends until persistentNotifDisabledCoroutine finishes on the main
        // dispatcher, so the reset count is saved only afterwards.
        withContext(Dispatchers.Main){
            persistentNotifDisabledCoroutine(context)
        }
        0
    }
    prefsRepo.savePreference(PreferenceKeys.VISIBILITY_TOGGLE_COUNT, newCount)
}
