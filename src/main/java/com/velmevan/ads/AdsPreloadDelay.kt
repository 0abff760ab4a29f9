/*
 * Waits 30 seconds in the caller's coroutine, then starts a native ad preload in
 * NativeAds.mainScope.
 */
package com.velmevan.ads

import android.app.Activity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun AdsPreloadDelay(activity: Activity) {
    delay(30_000L)
    NativeAds.mainScope.launch {
        AdsPreloadTask2(activity)
    }

}
