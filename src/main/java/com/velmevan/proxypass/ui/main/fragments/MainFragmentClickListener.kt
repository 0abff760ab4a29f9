/*
 * Provides one click listener for the main fragment, dispatched on kind. Kind 0 opens the servers
 * screen when the network is available and otherwise shows a toast. Kinds 1 and 2 both toggle the
 * connection. Kind 3 pauses or resumes the VPN service depending on VPNState.isPaused. Any other
 * kind shows a more-time dialog whose OK action is DialogCallback kind 5.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.view.View
import com.brilelin.ovpn.core.VPNState
import com.velmevan.proxypass.R
import com.velmevan.proxypass.ui.main.MainActivity
import androidx.navigation.fragment.findNavController
import app.lambda.DialogCallback
import utils.showEnglishToast

class MainFragmentClickListener(val fragment: MainFragment, val kind: Int) :
        View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Navigation is attempted only when isNetworkAvailable reports a connection.
                if (fragment.isNetworkAvailable()) {
                    fragment.findNavController()
                            .navigate(R.id.nav_fragment_servers, null, null)
                } else {
                    fragment.requireContext().showEnglishToast(R.string.no_internet)
                }
            }

            1 -> {
                fragment.toggleConnection()
            }

            2 -> {
                fragment.toggleConnection()
            }

            3 -> {
                // Nothing happens when no VPN service is bound.
                val vpnService = fragment.connectionHandler.vpnService

                vpnService?.also {
                    // The button flips state: it resumes a paused VPN and pauses a running one.
                    if (VPNState.isPaused) it.resumeVPN()
                    else it.pauseVPN()
                }
            }

            else -> {
                (fragment.hostActivity as MainActivity?)?.let { activity ->
                    val dialogs = activity.settings
                    // The 60 fills the placeholder in more_time_dialog_message. Cancel is given no
                    // action. The dialog is skipped when the host activity is null.
                    dialogs.show(
                        R.string.more_time,
                        dialogs.context.getString(R.string.more_time_dialog_message, 60),
                        Pair(android.R.string.ok, DialogCallback(5, fragment, activity)),
                        Pair(android.R.string.cancel, null)
                    )
                }
            }
        }
    }
}
