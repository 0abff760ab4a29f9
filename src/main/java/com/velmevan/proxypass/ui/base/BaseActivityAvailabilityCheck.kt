package com.velmevan.proxypass.ui.base

import com.velmevan.proxypass.utils.VpnAvailabilityState
import kotlinx.coroutines.flow.Flow

/**
 * Watches the VPN service's availability state in the lifecycle of this activity.
 *
 * No state is acted on.
 *
 * @param avFlow Flow of the VPN service's availability state.
 */
fun BaseActivity<*, *>.availabilityCheck(
    avFlow: Flow<VpnAvailabilityState>,
) {
    // Every state, AVAILABLE included, maps to Unit. The collector is still launched in the
    // activity's lifecycle scope.
    avFlow.collectLast(this) { state ->
        when (state) {
            VpnAvailabilityState.AVAILABLE -> Unit
            else -> Unit
        }
    }
}
