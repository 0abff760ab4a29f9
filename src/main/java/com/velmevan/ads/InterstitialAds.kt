/*
 * Loads and shows TradPlus interstitial ads for the whole process, with one TPInterstitial and
 * flags that stop overlapping loads and shows. loadAd builds a new ad object only when no ad is
 * ready, showing or loading. showInterstitialAd shows a ready ad, or otherwise starts a load for
 * next time. An impression sets AdsManager's adsDisabled and initInProgress. A close clears them,
 * drops the ad and loads the next one. A failed load retries once after 2 s.
 */
package com.velmevan.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Process-wide interstitial ad state, in the form of RewardedAds: one TPInterstitial at a time,
 * replaced after each close or after a final load failure.
 */
object InterstitialAds {

    private const val TAG = "InterstitialAds"

    /**
     * At most one object: each load destroys the previous one before it builds a new one.
     */
    private var tpInterstitial: TPInterstitial? = null

    /**
     * Set by getAndSet in loadAd so that only one load starts; it is cleared on each later early
     * return, on load success or failure, and on close.
     */
    private val isLoadingAd = AtomicBoolean(false)
    internal val isShowingAd = AtomicBoolean(false)
    /**
     * Retries since the last success, either 0 or 1.
     */
    private var retryAttempt = 0

    /**
     * Main.immediate runs a launched block inline when the caller is already on the main thread.
     */
    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Resets every flag here and the AdsManager flags an impression sets, so loads and shows can
     * start again.
     */
    @JvmStatic
    fun destroy() {
        tpInterstitial?.onDestroy()
        tpInterstitial = null
        isLoadingAd.set(false)
        isShowingAd.set(false)
        retryAttempt = 0
        AdsManager.initInProgress.set(false)
        AdsManager.adsDisabled = false
    }

    @JvmStatic
    fun isAdReady(): Boolean = tpInterstitial?.isReady == true

    /**
     * Shows a ready interstitial; without one, a load starts for the next time.
     */
    @JvmStatic
    fun showInterstitialAd(activity: Activity) {
        if (AdsManager.isUserPremium(activity)) return
        if (AdsManager.adsDisabled || AdsManager.initInProgress.get()) return
        if (activity.isFinishing || activity.isDestroyed) return
        if (!isAdReady()) {
            loadAd(activity.applicationContext)
            return
        }
        // getAndSet lets only one of two quick calls reach showAd.
        if (!isShowingAd.getAndSet(true)) {
            Log.d(TAG, "Showing Interstitial: TRADPLUS")
            tpInterstitial?.showAd(activity, null)
        }
    }

    @JvmStatic
    fun loadAd(context: Context) {
        if (AdsManager.isUserPremium(context)) return
        if (!AdsManager.isSdkInitialized()) return
        // isLoadingAd is claimed last, so it is set only when the earlier checks pass, and each
        // later early return must clear it.
        if (isAdReady() || isShowingAd.get() || isLoadingAd.getAndSet(true)) return
        if (!AdsManager.isNetworkAvailable(context.applicationContext)) {
            isLoadingAd.set(false)
            return
        }
        // Uses the "interstitial" unit under the TOPON network config; a missing or empty id stops
        // the load.
        val adUnitId = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.TOPON]?.get("interstitial")
        if (adUnitId.isNullOrEmpty()) {
            isLoadingAd.set(false)
            return
        }
        val safeContext = context.applicationContext
        tpInterstitial?.onDestroy()
        // The current activity is preferred and the application context is used when there is
        // none.
        tpInterstitial = TPInterstitial(AdsManager.getCurrentActivity() ?: safeContext, adUnitId).apply {
            setAdListener(InterstitialListener(safeContext))
            loadAd()
        }
    }

    private fun handleAdLoadFailed(context: Context, errorMsg: String?) {
        isLoadingAd.set(false)
        Log.w(TAG, "TradPlus Interstitial Load Failed: $errorMsg")
        // One retry after 2 s; a second failure drops the ad object until loadAd is called again.
        if (retryAttempt < 1) {
            retryAttempt++
            ioScope.launch {
                delay(2000)
                // The 2 s wait runs on the IO scope, and the retried loadAd then runs on the main
                // thread.
                mainScope.launch { loadAd(context) }
            }
        } else {
            tpInterstitial?.onDestroy()
            tpInterstitial = null
            retryAttempt = 0
        }
    }

    private fun onAdDismissedInternal(context: Context) {
        AdsManager.adsDisabled = false
        isShowingAd.set(false)
        AdsManager.resumePending.set(true)
        isLoadingAd.set(false)
        tpInterstitial?.onDestroy()
        tpInterstitial = null
        // Other formats stay blocked for a moment after the ad screen goes away.
        Handler(Looper.getMainLooper()).postDelayed({ AdsManager.initInProgress.set(false) }, 400)
        loadAd(context)
    }

    private class InterstitialListener(val context: Context) : InterstitialAdListener {
        override fun onAdLoaded(adInfo: TPAdInfo?) {
            isLoadingAd.set(false)
            // Success resets the retry budget, so the next failure gets its retry again.
            retryAttempt = 0
            Log.i(TAG, "TradPlus Interstitial loaded.")
        }

        override fun onAdFailed(error: TPAdError?) {
            handleAdLoadFailed(context, error?.errorMsg)
        }

        override fun onAdImpression(adInfo: TPAdInfo?) {
            // These flags stay set until onAdDismissedInternal or destroy clears them.
            AdsManager.adsDisabled = true
            AdsManager.initInProgress.set(true)
            isShowingAd.set(true)
        }

        override fun onAdClicked(adInfo: TPAdInfo?) {}

        override fun onAdClosed(adInfo: TPAdInfo?) {
            onAdDismissedInternal(context)
        }

        override fun onAdVideoStart(adInfo: TPAdInfo?) {}
        override fun onAdVideoEnd(adInfo: TPAdInfo?) {}
        override fun onAdVideoError(adInfo: TPAdInfo?, error: TPAdError?) {
            // Only the showing flag clears here; the ad object and the AdsManager flags are left
            // as they are.
            isShowingAd.set(false)
        }
    }
}
