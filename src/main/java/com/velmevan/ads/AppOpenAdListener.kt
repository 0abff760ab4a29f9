/*
 * Forwards one TradPlus splash ad's load, impression and close events to AppOpenAds, passing on
 * the activity where a handler needs it. Clicks are ignored, and show failures are only logged.
 */
package com.velmevan.ads

import android.app.Activity
import android.util.Log
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.splash.SplashAdListener

/**
 * Hands the TradPlus app-open (splash) events of one load to AppOpenAds.
 */
class AppOpenAdListener(private val activity: Activity) : SplashAdListener {

    override fun onAdLoaded(adInfo: TPAdInfo?, baseAd: TPBaseAd?) {
        // Without ad info, the source is reported as "TradPlus".
        AppOpenAds.handleAdLoaded(adInfo?.adSourceName ?: "TradPlus")
    }

    override fun onAdLoadFailed(error: TPAdError?) {
        // A null error passes an empty message.
        AppOpenAds.handleAdLoadFailed(activity, error?.errorMsg ?: "")
    }

    override fun onAdImpression(adInfo: TPAdInfo?) {
        AppOpenAds.onAdDisplayedInternal()
    }

    override fun onAdClicked(adInfo: TPAdInfo?) {}

    override fun onAdShowFailed(adInfo: TPAdInfo?, error: TPAdError?) {
        Log.w("AppOpenAds", "TradPlus AppOpen show failed: ${error?.errorMsg}")
    }

    override fun onAdClosed(adInfo: TPAdInfo?) {
        AppOpenAds.onAdDismissedInternal(activity)
    }
}
