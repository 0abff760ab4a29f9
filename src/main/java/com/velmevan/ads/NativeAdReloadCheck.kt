/*
 * Decides whether a native ad container needs a new ad and, if so, loads one into it for the
 * current activity. Per-container records in NativeAds are keyed by the container's identity hash.
 */
package com.velmevan.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.velmevan.proxypass.R

internal fun NativeAdReloadCheck(container: View?) {
    val containerId = System.identityHashCode(container)
    // An empty or untagged container drops its records, so the check below sees no active ad and a
    // last reload time of 0.
    if ((container as ViewGroup).childCount == 0 || container.getTag(R.id.native_ad_tag) == null) {
        NativeAds.activeNativeAds.remove(containerId)
        NativeAds.lastReloadTime.remove(containerId)
    }
    val now = System.currentTimeMillis()
    val lastReload: Long = NativeAds.lastReloadTime.getOrDefault(containerId, 0L)
    val hasVisibleChild = container.getChildCount() > 0 && container.getChildAt(0).visibility == View.VISIBLE
    if (!hasVisibleChild || !NativeAds.activeNativeAds.containsKey(containerId)) {
        // Throttle example: a last reload at 1000 ms and now at 1200 ms gives 200, which is not
        // over 300, so nothing loads. The time is recorded before the load starts.
        if (!NativeAds.isLoadingAd.get() && now - lastReload > 300L) {
            NativeAds.lastReloadTime.put(containerId, now)
            val activity: Activity? = AdsManager.getCurrentActivity()
            if (activity != null) {
                NativeAds.loadAndShowNativeAd(activity, container)
            }
        }
    }
}
