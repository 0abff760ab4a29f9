package com.velmevan.ads

/**
 * Ad network switches read by the SDK init gate (adsInitCheck); -1 turns a network off. Nothing in
 * this version turns one off.
 */
object ServerFilterViewModel {
    @JvmField
    var hisavana = 0

    @JvmField
    var admob = 0
}
