/*
 * Holds fixed configuration for the ad layer: SDK keys, the TopOn app id and key, per-network
 * placement ids, and a set of signature strings.
 */
package com.velmevan.ads

object AdsConfig {
    const val CASTAR_SDK_KEY = "YOUR_CASTAR_SDK_KEY"
    const val ONLIN_SDK_KEY = "YOUR_ONLIN_SDK_KEY"
    enum class AdNetwork {
        TOPON,
    }

    /**
     * Keyed by network, then by format name such as "banner" or "native". A lookup for a format
     * missing from the inner map returns null.
     */
    val adNetworkConfigs: Map<AdNetwork, Map<String, String>> = mapOf(

        AdNetwork.TOPON to mapOf(
            "app_open" to "YOUR_TOPON_APP_OPEN_PLACEMENT_ID",
            "banner" to "YOUR_TOPON_BANNER_PLACEMENT_ID",
            "interstitial" to "YOUR_TOPON_INTERSTITIAL_PLACEMENT_ID",
            "rewarded" to "YOUR_TOPON_REWARDED_PLACEMENT_ID",
            "native" to "YOUR_TOPON_NATIVE_PLACEMENT_ID"
        )
    )
    const val TOPON_APP_ID = "YOUR_TOPON_APP_ID"
    const val TOPON_APP_KEY_ID = "YOUR_TOPON_APP_KEY"



    val VALID_SIGNATURES: Set<String> = setOf(
        "48119D6D0E291325D5A331FA3AF3D3DC52327399031049C6542AE36253DCA7CD",
        "6750FE9246BCD9B843910D33B2599A6A74843DBBAF6182448DA5F102E0F7B0C8",
        "48FDAF853D5217BE2D2864B9F85E2A633945762F56421E42FF825581022A5534",
        "1b4a79cbacd134a7cf9bb28db7b03bd8320ee62f35700829b1935946f652d2aa"
    )
}
