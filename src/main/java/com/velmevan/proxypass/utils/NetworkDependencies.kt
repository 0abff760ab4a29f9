package com.velmevan.proxypass.utils

import android.net.ConnectivityManager
import com.velmevan.proxypass.ui.base.BaseActivity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Groups the dependencies required by the network observation pipeline.
 *
 * Passed down to [observeNetwork], [NetworkStateCallback], and the per-event
 * coroutine wrappers.
 *
 * @param cm The system [ConnectivityManager] used to query the
 *   active network and register callbacks.
 * @param activity The [BaseActivity] read by the event coroutines.
 */
class NetworkDependencies(val cm: ConnectivityManager, val activity: BaseActivity<*, *>) {
    /** The network's availability, from [observeNetwork], for as long as it is collected. */
    fun asFlow(mainDispatcher: CoroutineDispatcher): Flow<VpnAvailabilityState> =
        callbackFlow { observeNetwork(this@NetworkDependencies, mainDispatcher) }
}
