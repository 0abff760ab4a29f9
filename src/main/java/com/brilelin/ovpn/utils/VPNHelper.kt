package com.brilelin.ovpn.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes

import com.brilelin.ovpn.core.VPNState

fun Context.checkVPNPermission(updateState: Boolean = false): Boolean {
    // A non-null intent means user consent is still needed.
    if (VpnService.prepare(this) != null) {
        if (updateState) {
            VPNState.update(VPNState.State.REQUESTING_VPN_PERMISSION)
        }
        return false
    }
    return true
}

/**
 * Return whether this app is configured to be running all the time in the background. This is
 * `null` if the app is currently in unknown state.
 */
fun Context.isVPNAlwaysOn(): Boolean? {
    // From Android 12 the setting is not read, and null stands for an unknown state.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return null
    return packageName == Settings.Secure.getString(contentResolver, "always_on_vpn_app")
}

/**
 * Returns Unit on success or when a toast was shown, and null only if no settings screen exists
 * and no message was given.
 */
fun Context.openVPNSettings(@StringRes exceptionMsg: Int? = null): Unit? {
    var result: Unit? = Unit
    try {
        // Open the VPN-settings in the phone's settings:
        startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
    } catch (e: ActivityNotFoundException) {
        if (exceptionMsg != null) {
            Toast.makeText(this, exceptionMsg, Toast.LENGTH_SHORT)
                .show()
        } else {
            result = null
        }
    }
    return result
}

fun Context.requestVPNPermission(launcher: ActivityResultLauncher<Intent>): Boolean {
    val intent =
        VpnService.prepare(this)
            ?: // Intent is null, no permission is needed.
            return false
    // Permission is needed, ask the user:
    launcher.launch(intent)
    // True means the consent dialog was launched; the outcome arrives through the launcher's
    // callback.
    return true
}
