/*
 * Holds one callback whose behaviour is chosen by kind. Kind 0 prolongs the service's connection
 * timer and shows a confirmation toast. Kind 1 shows a no-reward-ad toast. Kind 2 asks the host
 * MainActivity to show the selected server. Any other kind builds and returns a
 * VpnServiceConnection. The other kinds return Unit.
 */
package com.velmevan.proxypass.ui.main.fragments

import com.brilelin.ovpn.core.VPNState
import com.velmevan.proxypass.R
import com.velmevan.proxypass.handlers.VpnServiceConnection
import com.velmevan.proxypass.ui.main.MainActivity
import utils.showEnglishToast

class MainFragmentAction(val fragment: MainFragment, val kind: Int) :
        () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // If no service or timer exists, the safe calls skip prolong, but the success
                // toast below is still shown.
                fragment.connectionHandler.vpnService?.connectionTimer?.apply {
                    prolong(3600)
                }
                fragment.requireContext().showEnglishToast(R.string.time_added_successfully)
            }

            1 -> {
                fragment.requireContext().showEnglishToast(R.string.no_reward_ad_available)
            }

            2 -> {
                (fragment.hostActivity as MainActivity?)?.showServerInfo(fragment.selectedServer)
            }

            else -> {
                // The supplied lambda registers the fragment as a VPNState listener. The
                // connection object is returned to the caller and not stored here.
                return VpnServiceConnection(
                    fragment.requireContext(),
                    { VPNState.addListener(fragment, true) },
                    null
                )
            }
        }

        return Unit
    }
}
