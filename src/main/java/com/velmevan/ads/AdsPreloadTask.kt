/*
 * Preloads app-open, interstitial and rewarded ads with 800 ms gaps. It then starts one native
 * preload after 2 s more, if the cooldown has passed and the native cache is empty with nothing
 * pending.
 */
package com.velmevan.ads

import android.app.Activity
import android.util.Log
import kotlinx.coroutines.delay

suspend fun runAdsPreload(activity: Activity) {
    // Preload AppOpen, Interstitial, and Rewarded
    AppOpenAds.loadAdIfNecessary(activity)
    delay(800)
    activity.applicationContext?.let { InterstitialAds.loadAd(it) }
    delay(800)
    activity.applicationContext?.let { RewardedAds.loadAd(it) }

    // Preload native ads only if the cooldown has passed
    val now = System.currentTimeMillis()
    // Within 30 s of lastShownTime, including exactly 30 000 ms, native preloading is skipped.
    if (now - AdsLifecycleCallbacks.lastShownTime <= 30_000) return

    delay(2000)

    if (NativeAds.isCacheEmptyAndNoPendingRequests()) {
        try {
            NativeAds.preloadAds(activity)
            // Stamping the time here makes calls within the next 30 s skip the native step.
            AdsLifecycleCallbacks.lastShownTime = System.currentTimeMillis()
            Log.d("AdsManager", "Native ads preload triggered.")
        } catch (e: Exception) {
            Log.w("AdsManager", "Native preload failed: ${e.message}")
        }
    }
}
