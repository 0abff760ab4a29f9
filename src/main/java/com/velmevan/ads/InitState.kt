package com.velmevan.ads

/**
 * Ads SDK start-up state held by AdsManager.initState: initialize moves it from NOT_INITIALIZED to
 * INITIALIZING, and the TradPlus init to INITIALIZED.
 */
enum class InitState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
