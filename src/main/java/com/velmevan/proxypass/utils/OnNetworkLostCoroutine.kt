package com.velmevan.proxypass.utils

/**
 * Runs after a LOST state has been sent from
 * [android.net.ConnectivityManager.NetworkCallback.onLost]; does no further work.
 *
 * @param dependencies The network observation dependencies.
 */
internal suspend fun onNetworkLostCoroutine(dependencies: NetworkDependencies) {
    // LOST has already been sent before this runs.
    val activity = dependencies.activity
}
