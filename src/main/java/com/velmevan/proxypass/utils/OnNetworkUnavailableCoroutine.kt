package com.velmevan.proxypass.utils

/**
 * Runs after an UNAVAILABLE state has been sent from
 * [android.net.ConnectivityManager.NetworkCallback.onUnavailable]; does no further work.
 *
 * @param dependencies The network observation dependencies.
 */
internal suspend fun onNetworkUnavailableCoroutine(dependencies: NetworkDependencies) {
    // UNAVAILABLE has already been sent before this runs.
    val activity = dependencies.activity
}
