/*
 * Provides one two-argument callback for the settings screen, with the meaning of the arguments
 * chosen by kind. Kinds 0 and 1 read p1 as an apply flag and p2 as the new Boolean value, and they
 * act only when apply is true. Kind 0 saves the kill-switch preference. Kind 1 turns notifications
 * on or off, asking for the POST_NOTIFICATIONS permission when needed. Any other kind treats both
 * arguments as strings and saves them as server preferences on the IO dispatcher. Arguments of the
 * wrong type fail with ClassCastException at the casts.
 */
package com.velmevan.proxypass.ui.main.fragments

import androidx.lifecycle.viewModelScope
import com.velmevan.proxypass.R
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.viewmodels.SettingsViewModelAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.lambda.DialogCallback
import prefs.KillSwitchPref
import prefs.NotificationsPref
import prefs.PostNotificationsPref

class SettingsFragmentAction(val fragment: SettingsFragment, val kind: Int) :
        (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val apply = p1 as Boolean
                val enabled = p2 as Boolean
                // When apply is false the call is ignored and nothing is saved.
                if (apply) fragment.viewModel.savePreference(KillSwitchPref, enabled)
            }

            1 -> {
                val apply = p1 as Boolean
                val enabled = p2 as Boolean
                // The whole branch is skipped when the host activity is null.
                if (apply) {
                    (fragment.hostActivity as MainActivity?)?.also { activity ->
                        fragment.viewModel.also { viewModel ->
                            if (!enabled) {
                                // Turning notifications off saves false and cancels the
                                // notification posted under a null tag and id -1.
                                viewModel.savePreference(NotificationsPref, false)
                                viewModel.notifsHelper.manager.cancel(null, -1)
                            } else {
                                // When permission is missing, there are three paths: send the user
                                // to app settings, explain and then ask, or ask directly. The
                                // first path reads mediatorState.value with !!, so it throws if
                                // that state has no value yet.
                                if (viewModel.notifsHelper.areNotificationsAllowed()) {
                                    viewModel.savePreference(NotificationsPref, true)
                                    viewModel.notifsHelper.enable()
                                } else {
                                    // Permission was already refused for good: send the user to the system settings
                                    if (PostNotificationsPref.readValue(viewModel.mediatorState.value!!)) {
                                        val dialogs = activity.settings
                                        // Continue hands appSettingsLauncher to DialogCallback
                                        // kind 7. Cancel runs SettingsViewModelAction kind 0.
                                        dialogs.show(
                                            R.string.permission_denied_permanently_title,
                                            R.string.permission_denied_permanently_message,
                                            Pair(
                                                R.string.cont,
                                                DialogCallback(7, fragment.appSettingsLauncher, dialogs)
                                            ),
                                            Pair(android.R.string.cancel, SettingsViewModelAction(viewModel, 0))
                                        )
                                    } else if (activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                                        val dialogs = activity.settings
                                        // Shown when the system advises a rationale. OK runs
                                        // DialogCallback kind 6 with the permission launcher.
                                        // Cancel runs SettingsViewModelAction kind 1.
                                        dialogs.show(R.string.allow_notifications, R.string.notification_permission_message, Pair(android.R.string.ok, DialogCallback(6, viewModel, fragment.notificationPermissionLauncher)), Pair(android.R.string.cancel, SettingsViewModelAction(viewModel, 1)))
                                    } else {
                                        // With no rationale needed and no permanent refusal
                                        // recorded, the permission is requested straight away.
                                        fragment.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                                    }
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // Both arguments must be non-null Strings, or the casts throw.
                val primary = p1 as String
                val secondary = p2 as String
                fragment.viewModel.also { viewModel ->
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // The save runs off the main thread inside viewModelScope, so it is
                        // cancelled if the ViewModel is cleared first.
                        viewModel.saveServerPreferences(primary, secondary)
                    }
                }
            }
        }
    }
}
