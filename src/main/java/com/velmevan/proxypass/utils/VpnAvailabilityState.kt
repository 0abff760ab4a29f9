package com.velmevan.proxypass.utils

/** What the network observer reports: a usable network came, none is there, or one was lost. */
enum class VpnAvailabilityState {
    AVAILABLE,
    UNAVAILABLE,
    LOST,
}
