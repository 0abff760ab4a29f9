/*
 * Forwards one native ad request's load result to NativeAds for the container it was made for. On
 * success it wraps the ad object and its info into a cache item. On failure it destroys the ad
 * object and reports the failure for that container. Impression, click, close and show-failure
 * events do nothing.
 */
package com.velmevan.ads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative

internal class NativeAdLoadListener(
    private val tpNative: TPNative,
    private val activity: Activity,
    private val container: ViewGroup
) : NativeAdListener() {

    override fun onAdLoaded(adInfo: TPAdInfo, ad: TPBaseAd) {
        Log.i("NativeAds", "SUCCESS: TradPlus Native ad loaded.")
        val item = NativeAdCacheItem(tpNative, adInfo)
        NativeAds.onAdLoadSuccess(activity, container, item)
    }

    override fun onAdLoadFailed(error: TPAdError) {
        Log.w("NativeAds", "TradPlus Native load failed: ${error.errorMsg}")
        try {
            // Errors from destroy are swallowed so that handleLoadFailure always runs.
            tpNative.onDestroy()
        } catch (_: Exception) {}
        NativeAds.handleLoadFailure(container)
    }

    override fun onAdImpression(adInfo: TPAdInfo) {}
    override fun onAdClosed(adInfo: TPAdInfo) {}
    override fun onAdShowFailed(error: TPAdError, adInfo: TPAdInfo) {}
    override fun onAdClicked(adInfo: TPAdInfo) {}
}
