/*
 * Routes a broadcast to one of several handlers, chosen by the kind number fixed at construction.
 * onReceive casts target to the type that kind expects, so a mismatched pair fails with a
 * ClassCastException only when a broadcast arrives. Some kinds first filter on the intent's
 * action, on an app setting, or on the sticky flag. Both network kinds call connectionKind, which
 * turns the active network's type and subtype into a number and hands it to a reporter. The
 * exception is a result of 5 on SDK 31 or later, which instead goes through a short-lived
 * telephony callback.
 */
package com.google.android.exoplayer2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import androidx.lifecycle.viewModelScope
import broadcasts.DispatchScheduler
import broadcasts.IntentForwarders
import broadcasts.IntentStateDispatcher
import com.velmevan.proxypass.services.VPNService
import com.velmevan.proxypass.ui.main.MainActivity
import com.velmevan.proxypass.ui.main.fragments.NotificationsFragment
import com.velmevan.proxypass.ui.main.viewmodels.FetchAllIntoLiveDataCoroutine
import com.velmevan.proxypass.ui.main.viewmodels.ProfileLoadViewModel
import compat.CompatDeviceInfo
import compat.LegacyNetworkKindReporter
import config.FilterConfig
import handlers.IntentHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import monitors.ChangeMonitor
import network.DeviceInfo
import network.NetworkKindCallback
import network.NetworkKindReporter
import app.listeners.TaskRunner
import utils.AppUtils

// Shared receiver: kind selects how the broadcast is handled and what target is
class l1_2(
    val target: Any,
    val kind: Int
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {
                val player = target as m1_2
                // The work is posted as a TaskRunner with code 14 rather than run inside
                // onReceive.
                player.b.post(TaskRunner(player, 14))
            }
            1 -> {
                // Screen events are ignored unless the setting is enabled, and then only
                // ACTION_SCREEN_OFF stops the VPN.
                if (AppUtils.isScreenHandlingEnabled(context)) {
                    if (intent?.action == Intent.ACTION_SCREEN_OFF) {
                        val vpn = target as VPNService
                        vpn.stopOpenVPN()
                    }
                }
            }
            2 -> {
                // Kinds 2 and 3 react to the same custom action, so a single broadcast can update
                // both the activity and the fragment.
                if (intent?.action == "update_notifications_action") {
                    val mainActivity = target as MainActivity
                    mainActivity.launchMainViewModelJob()
                }
            }
            3 -> {
                if (intent?.action == "update_notifications_action") {
                    val vm = (target as NotificationsFragment).viewModel as ProfileLoadViewModel
                    // The fetch runs on the IO dispatcher inside viewModelScope, so it is
                    // cancelled together with the view model.
                    vm.viewModelScope.launch(Dispatchers.IO, block = FetchAllIntoLiveDataCoroutine(vm, null))
                }
            }
            4 -> {
                // Skipping the sticky value replayed at registration means only broadcasts sent
                // after registering are dispatched.
                if (!isInitialStickyBroadcast) {
                    val dispatcher = target as IntentStateDispatcher
                    val filter = dispatcher.filter as FilterConfig
                    val scheduler = dispatcher.handler as DispatchScheduler
                    val forwarder = IntentForwarders.create(context, intent, filter, scheduler)
                    dispatcher.dispatch(forwarder)
                }
            }
            5 -> {
                val ad = target as ChangeMonitor
                ad.onChange()
            }
            6 -> {
                val reporter = target as NetworkKindReporter
                // For example, a type-1 network yields 2, which reaches the else branch and is
                // reported as 2 on any SDK.
                var kind = this.connectionKind(context, DeviceInfo.SDK_INT)
                var telephonyManager: TelephonyManager? = null
                if (DeviceInfo.SDK_INT >= 31 && kind == 5) {
                    try {
                        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val checked = NetworkKindCallback(reporter, 0)
                        // NetworkKindCallback is registered on the main executor and then
                        // unregistered straight away.
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), checked)
                        telephonyManager.unregisterTelephonyCallback(checked)
                    } catch (e: RuntimeException) {
                        NetworkKindReporter.report(reporter, 5)
                    }
                } else {
                    NetworkKindReporter.report(reporter, kind)
                }
            }
            7 -> {
                // A null intent is dropped here instead of being passed to the handler.
                if (intent != null) {
                    val handler = target as IntentHandler
                    handler.handleIntent(intent)
                }
            }
            else -> {
                // Every kind other than 0 to 7 takes this branch. It mirrors kind 6, but uses the
                // legacy reporter, CompatDeviceInfo and callback code 1.
                val reporter = target as LegacyNetworkKindReporter
                var kind = this.connectionKind(context, CompatDeviceInfo.SDK_INT)
                var telephonyManager: TelephonyManager? = null
                if (CompatDeviceInfo.SDK_INT >= 31 && kind == 5) {
                    try {
                        telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val checked = NetworkKindCallback(reporter, 1)
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), checked)
                        telephonyManager.unregisterTelephonyCallback(checked)
                    } catch (e: RuntimeException) {
                        LegacyNetworkKindReporter.report(reporter, 5)
                    }
                } else {
                    LegacyNetworkKindReporter.report(reporter, kind)
                }
            }
        }
    }

    // Maps the active network's type and subtype to a numeric network kind
    private fun connectionKind(context: Context, sdkInt: Int): Int {
        // A missing connectivity service gives 0, the same result as a SecurityException below.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return 0

        val networkInfo: NetworkInfo? = try {
            connectivityManager.getActiveNetworkInfo()
        } catch (e: SecurityException) {
            return 0
        }

        // 1 means there is no active network, or the active network is not connected.
        if (networkInfo == null || !networkInfo.isConnected) {
            return 1
        }

        // For example, type 0 with subtype 13 returns 5, and subtype 1 returns 3; type 4 or 5 uses
        // the same subtype table.
        when (networkInfo.type) {
            0, 4, 5 -> {
                when (networkInfo.subtype) {
                    1, 2 -> return 3
                    3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14, 15, 17 -> return 4
                    13 -> return 5
                    18 -> return 2
                    // Subtype 20 maps to 9 only when sdkInt is 29 or higher; below that it returns
                    // 0. For example, sdkInt 28 gives 0.
                    20 -> return if (sdkInt >= 29) 9 else 0
                    else -> return 6
                }
            }
            1 -> return 2
            6 -> return 5
            9 -> return 7
        }

        // Any type not listed above, such as 7, falls through to 8.
        return 8
    }
}
