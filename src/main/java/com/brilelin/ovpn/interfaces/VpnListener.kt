package com.brilelin.ovpn.interfaces

import com.brilelin.ovpn.core.VPNState

/** Told of every VPNState change, with the payload that came with it. */
interface VpnListener {
    fun updateState(state: VPNState.State, payload: Any?)
}
