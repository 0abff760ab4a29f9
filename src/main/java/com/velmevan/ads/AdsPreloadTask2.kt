/*
 * Starts a native ad preload for the given activity through NativeAds.
 */
package com.velmevan.ads

import android.app.Activity

internal fun AdsPreloadTask2(activity: Activity) {
    NativeAds.preloadAds(activity)
}
