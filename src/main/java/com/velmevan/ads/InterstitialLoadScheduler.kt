/*
 * Waits two seconds, then starts an interstitial load on InterstitialAds.mainScope without waiting
 * for it to finish.
 */
package com.velmevan.ads

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun interstitialLoadScheduler(context: Context) {
    delay(2000)
    InterstitialAds.mainScope.launch { InterstitialAds.loadAd(context) }
}
