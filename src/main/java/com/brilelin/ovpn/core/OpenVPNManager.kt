package com.brilelin.ovpn.core

/**
 * One OpenVPN session as OpenVPNService drives it. The implementation is also the Runnable that
 * the service's process thread runs.
 */
interface OpenVPNManager {
    /**
     * Ends the session. With [replaced] a new session takes its place, and this one's later events
     * are not reported. Returns whether a running session began to stop.
     */
    fun stop(replaced: Boolean): Boolean

    fun pause(reason: PauseReason)

    fun resume()

    enum class PauseReason {
        USER_PAUSE
    }
}
