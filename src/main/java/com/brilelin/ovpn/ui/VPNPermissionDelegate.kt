package com.brilelin.ovpn.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Asks the user for the VPN consent through a launcher registered by a screen. */
interface VPNPermissionDelegate {
    fun registerVPNPermissionLauncher(fragment: Fragment, onPermissionGranted: () -> Unit)

    fun registerVPNPermissionLauncher(activity: AppCompatActivity, onPermissionGranted: () -> Unit)

    fun launchVPNPermissionRequest(context: Context)
}
