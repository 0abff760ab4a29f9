package com.velmevan.proxypass.utils

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

/**
 * Custom implementation of [ConnectivityManager.NetworkCallback] that bridges network
 * events into the provided [ProducerScope].
 *
 * @property producer The ProducerScope to send [VpnAvailabilityState]
 *   updates to.
 * @property mainDispatcher Dispatcher the per-event handlers are launched on.
 * @property dependencies Network observation dependencies passed to the handlers.
 */
class NetworkStateCallback(
    private val producer: ProducerScope<VpnAvailabilityState>,
    private val mainDispatcher: CoroutineDispatcher,
    private val dependencies: NetworkDependencies,
) : ConnectivityManager.NetworkCallback() {
    /**
     * Called when a network that satisfies the requested capabilities becomes available.
     *
     * @param network The system handle for the network that became available.
     */
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // trySend never suspends, which suits a system callback. If the channel is full or closed,
        // the state is dropped.
        producer.trySend(VpnAvailabilityState.AVAILABLE)
        // Launched in the producer's scope, so the handler is cancelled when collection stops. It
        // runs after the state is queued.
        producer.launch(mainDispatcher) {
            onNetworkAvailableCoroutine(dependencies, network)
        }
    }

    /**
     * Called when a network that was previously available is lost.
     *
     * @param network The system handle for the network that was lost.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        // Sent for every matching network that is lost, even if another matching network is still
        // up.
        producer.trySend(VpnAvailabilityState.LOST)
        producer.launch(mainDispatcher) {
            onNetworkLostCoroutine(dependencies)
        }
    }

    /**
     * Called when the requested network is reported as unavailable.
     */
    override fun onUnavailable() {
        super.onUnavailable()
        // Non-suspending send for the same reason as in onAvailable.
        producer.trySend(VpnAvailabilityState.UNAVAILABLE)
        producer.launch(mainDispatcher) {
            onNetworkUnavailableCoroutine(dependencies)
        }
    }
}
