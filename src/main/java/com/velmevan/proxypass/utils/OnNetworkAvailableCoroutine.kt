package com.velmevan.proxypass.utils

import android.net.Network

/**
 * Runs after an AVAILABLE state has been sent from
 * [android.net.ConnectivityManager.NetworkCallback.onAvailable]; does no further work.
 *
 * @param dependencies The network observation dependencies.
 * @param network The [Network] that became available.
 */
internal suspend fun onNetworkAvailableCoroutine(dependencies: NetworkDependencies, network: Network) {
    // The AVAILABLE state has already been sent before this runs, so it sends nothing.
    val activity = dependencies.activity
}
