/*
 * Handles an activity result for the settings fragment and chooses its work by the branch number
 * given at construction. Branch 0 treats the result as a notification permission answer, and any
 * other value re-reads the permission instead.
 */
package com.velmevan.proxypass.ui.main.fragments

import androidx.activity.result.ActivityResultCallback
import prefs.NotificationPermission
import prefs.NotificationsEnabled

class SettingsResultHandler<T>(
    val fragment: SettingsFragment,
    val branch: Int
) : ActivityResultCallback<T> {
    override fun onActivityResult(value: T) {
        when (branch) {
            0 -> {
                // Result of the notification permission request
                val enabled = value as Boolean
                if (enabled) {
                    fragment.viewModel.savePreference(NotificationPermission, true)
                    fragment.viewModel.savePreference(NotificationsEnabled, true)
                } else {
                    // A denial resets the stored permission flag rather than saving false for it.
                    fragment.viewModel.resetFlagSetting(NotificationPermission)
                    fragment.viewModel.savePreference(
                        NotificationsEnabled,
                        false
                    )
                }
            }
            else -> {
                // This branch ignores the result value and sets the notifications switch from a
                // fresh permission check.
                fragment.setNotificationsChecked(fragment.notifsHelper.hasNotificationPermission())
            }
        }
    }
}
