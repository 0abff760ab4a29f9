package com.velmevan.ads

import android.net.ConnectivityManager
import android.net.Network

/**
 * The SDK init gate skips the init while offline; when a network with internet comes up, the
 * background work runs again until the SDK is initialized.
 */
class NetworkAvailableCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        if (!AdsManager.isSdkInitialized()) AdsManager.launchBackgroundWork()
    }
}
