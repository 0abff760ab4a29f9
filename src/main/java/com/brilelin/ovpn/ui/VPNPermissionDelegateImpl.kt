/*
 * Obtains the user's consent for the app to act as a VPN and runs a callback once consent is held.
 * A register overload must run first. It stores the callback and a result launcher bound to a
 * fragment or activity, and a later registration replaces both. launchVPNPermissionRequest then
 * either calls back at once or shows the system dialog. The dialog's result goes to one of the
 * companion handlers.
 */
package com.brilelin.ovpn.ui

import android.app.Activity.RESULT_OK
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.brilelin.ovpn.R
import com.brilelin.ovpn.core.VPNState

class VPNPermissionDelegateImpl : VPNPermissionDelegate {

    /**
     * Null until a register overload runs; until then launchVPNPermissionRequest skips the dialog
     * step.
     */
    private var launcher: ActivityResultLauncher<Intent>? = null

    private var onGranted: (() -> Unit)? = null

    override fun registerVPNPermissionLauncher(
        fragment: Fragment,
        onPermissionGranted: () -> Unit
    ) {
        onGranted = onPermissionGranted
        // AndroidX requires this registration before the fragment reaches STARTED, so it belongs
        // in creation code.
        launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleFragmentPermissionResult(onPermissionGranted, it)
        }
    }

    override fun registerVPNPermissionLauncher(
        activity: AppCompatActivity,
        onPermissionGranted: () -> Unit
    ) {
        onGranted = onPermissionGranted
        launcher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityPermissionResult(onPermissionGranted, it)
        }
    }

    override fun launchVPNPermissionRequest(context: Context) {
        try {
            // Returns null when consent is already held, otherwise the intent for the system
            // consent dialog.
            val intent = VpnService.prepare(context)
            if (intent == null) {
                onGranted?.invoke()
            } else {
                launcher?.launch(intent)
            }
        } catch (e: ActivityNotFoundException) {
            // Reached when no activity can handle the consent intent; neither the callback nor
            // VPNState is touched.
            Toast.makeText(context, R.string.vpn_not_supported, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {

        /**
         * Only RESULT_OK runs the callback; cancelling the dialog or any other result code records
         * VPN_PERMISSION_REJECTED.
         */
        private fun handleFragmentPermissionResult(
            onPermissionGranted: () -> Unit,
            activityResult: ActivityResult
        ) {
            if (activityResult.resultCode == RESULT_OK) {
                onPermissionGranted()
            } else {
                VPNState.update(VPNState.State.VPN_PERMISSION_REJECTED)
            }
        }

        private fun handleActivityPermissionResult(
            onPermissionGranted: () -> Unit,
            activityResult: ActivityResult
        ) {
            if (activityResult.resultCode == RESULT_OK) {
                onPermissionGranted()
            } else {
                VPNState.update(VPNState.State.VPN_PERMISSION_REJECTED)
            }
        }
    }
}
