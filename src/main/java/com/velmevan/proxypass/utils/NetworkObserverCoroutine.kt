package com.velmevan.proxypass.utils

import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Extension function on [ProducerScope] that manages the lifecycle of the
 * network observation and channel closure.
 *
 * ### Execution Flow:
 * 1. Checks the active network and emits the initial state.
 * 2. Constructs a [NetworkStateCallback] to pipe network events into this
 *    [ProducerScope].
 * 3. Registers the callback with the [android.net.ConnectivityManager].
 * 4. Suspends via [awaitClose] to keep the flow alive until cancellation.
 * 5. **On Cancellation:** Unregisters the callback.
 *
 * @param dependencies Network observation dependencies (carries the ConnectivityManager).
 * @param mainDispatcher Dispatcher the callback launches its per-event handlers on.
 */
internal suspend fun ProducerScope<VpnAvailabilityState>.observeNetwork(
    dependencies: NetworkDependencies,
    mainDispatcher: CoroutineDispatcher,
) {
    val cm = dependencies.cm
    // Initial State Check
    val initialValue =
        try {
            // The active network may be a VPN. The callback request below excludes VPNs, so the
            // first value and later events can disagree.
            val activeNetwork = cm.activeNetwork
            if (activeNetwork == null) {
                VpnAvailabilityState.UNAVAILABLE
            } else {
                val caps = cm.getNetworkCapabilities(activeNetwork)
                // Check Internet Capability + Validated (Actually has internet)
                val isValidated =
                    caps != null &&
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                // INTERNET alone only claims access. VALIDATED also requires that connectivity was
                // confirmed.
                if (isValidated) VpnAvailabilityState.AVAILABLE else VpnAvailabilityState.UNAVAILABLE
            }
        } catch (_: Exception) {
            // Any failure here, for example a missing network-state permission, yields UNAVAILABLE
            // rather than ending the flow.
            VpnAvailabilityState.UNAVAILABLE
        }

    // Sent before registering, so collectors get a value even if no callback ever fires.
    channel.trySend(initialValue)

    val callback =
        NetworkStateCallback(
            producer = this,
            mainDispatcher = mainDispatcher,
            dependencies = dependencies,
        )

    // The transports are alternatives: Wi-Fi, cellular or Ethernet qualifies. NOT_VPN and removing
    // the VPN transport keep VPN networks out.
    val request =
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .removeTransportType(NetworkCapabilities.TRANSPORT_VPN)
    // TRANSPORT_USB exists only from API 31, so it is added only on those versions.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        request.addTransportType(NetworkCapabilities.TRANSPORT_USB)
    }

    var registered = false
    try {
        cm.registerNetworkCallback(request.build(), callback)
        registered = true
    } catch (e: Exception) {
        Log.e("NetworkObserver", "Failed to register callback", e)
        // A failed registration still emits UNAVAILABLE, and the flow then waits with no events to
        // come.
        channel.trySend(VpnAvailabilityState.UNAVAILABLE)
    }
    // Keeps the producer open until collection is cancelled. Each collection registers its own
    // callback and releases it here.
    awaitClose { if (registered) dependencies.cm.unregisterNetworkCallback(callback) }
}
