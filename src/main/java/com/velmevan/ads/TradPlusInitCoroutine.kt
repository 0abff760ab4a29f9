package com.velmevan.ads

import android.content.Context
import android.util.Log
import com.tradplus.ads.open.TradPlusSdk

/**
 * Starts the TradPlus SDK and marks the ads layer initialized, so the queued and gated loads run.
 */
internal suspend fun tradPlusInitCoroutine(context: Context) {
    TradPlusSdk.initSdk(context, "YOUR_APP_ID")
    AdsManager.initState.set(InitState.INITIALIZED)
    Log.d("AdsManager", "TradPlus SDK initialized (${TradPlusSdk.getSdkVersion()}).")
}
