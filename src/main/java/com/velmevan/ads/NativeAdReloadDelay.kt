/*
 * Waits 300 ms in the caller's coroutine, then runs the reload check on NativeAds.mainScope.
 */
package com.velmevan.ads

import android.view.View
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun NativeAdReloadDelay(container: View?) {
    delay(300L)
    NativeAds.mainScope.launch {
        NativeAdReloadCheck(container)
    }
}
