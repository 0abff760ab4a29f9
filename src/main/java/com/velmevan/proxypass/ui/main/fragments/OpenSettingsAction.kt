/*
 * Opens a system settings screen for the fragment. Action 0 opens VPN settings through the
 * openVPNSettings extension, and every other value opens this app's details page. The method
 * returns Unit as its Any result.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.brilelin.ovpn.utils.openVPNSettings
import functions.VoidCallback

class OpenSettingsAction(
    val fragment: SettingsFragment,
    val action: Int
) :
    VoidCallback {
    override fun invoke(): Any {
        when (action) {
            0 -> {
                // Does nothing when the fragment is not attached to an activity.
                fragment.activity?.let { it.openVPNSettings() }
            }
            else -> {
                // Opens this app's details page, falling back to the list of apps
                val context = fragment.parentActivity
                // With no parent activity, neither screen is opened.
                if (context != null) {
                    try {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.parse("package:" + context.packageName)
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        context.startActivity(
                            Intent(
                                Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS
                            )
                        )
                    }
                }
            }
        }
        return Unit
    }
}
