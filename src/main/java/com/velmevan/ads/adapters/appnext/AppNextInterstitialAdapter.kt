/*
 * Loads and shows an AppNext interstitial for the TorvoLia interstitial unit group.
 * loadCustomNetworkAd checks the placement id and initialises the SDK once per adapter class.
 * Unlike the banner adapter, it then builds the Interstitial directly on the calling thread.
 * Callbacks set on the Interstitial route load results to mLoadListener, and opened, clicked and
 * closed events to mImpressListener. show depends on isAdReady, which reads the SDK's isAdLoaded
 * flag, so it only displays an ad after loading has finished.
 */
package com.velmevan.ads.adapters.appnext

import android.app.Activity
import android.content.Context
import android.util.Log
import com.appnext.ads.interstitial.Interstitial
import com.appnext.base.Appnext
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter

/**
 * TorvoLia Custom Interstitial Adapter for AppNext.
 */
class AppNextInterstitialAdapter : CustomInterstitialAdapter() {

    private val TAG = "AppNextInterstitialAdapter"

    /**
     * Replaced on each startLoadAd and cleared by destory; isAdReady and show act on whichever
     * instance is current.
     */
    private var interstitialAd: Interstitial? = null
    private var placementId: String? = null

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        // A missing key, a blank string or a non-String value all stop the load here, with an
        // empty error code.
        val adUnitId = serverExtras["ad_unit_id"] as? String
        if (adUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "AppNext Interstitial placement ID is missing.")
            return
        }
        placementId = adUnitId

        // 1. Initialize SDK (Synchronized Singleton)
        if (!isSdkInitialized) {
            // Same double-checked pattern as the banner adapter, but with this class's own lock
            // and flag.
            synchronized(initLock) {
                if (!isSdkInitialized) {
                    try {
                        Appnext.init(context.applicationContext)
                        isSdkInitialized = true
                        Log.i(TAG, "AppNext SDK initialized successfully by InterstitialAdapter.")
                    } catch (e: Throwable) {
                        val err = "AppNext SDK init failed: ${e.message}"
                        Log.e(TAG, err, e)
                        mLoadListener?.onAdLoadError("", err)
                        // Returns from loadCustomNetworkAd, so startLoadAd never runs after a
                        // failed init.
                        return
                    }
                }
            }
        }

        // 2. Create and load the interstitial
        startLoadAd(context)
    }

    private fun startLoadAd(context: Context) {
        Log.d(TAG, "Requesting AppNext Interstitial with Placement ID: $placementId")

        // Initialize Interstitial ad
        interstitialAd = Interstitial(context, placementId)

        // Set callbacks
        interstitialAd?.setOnAdLoadedCallback { _, _ ->
            Log.i(TAG, "AppNext Interstitial loaded successfully.")
            mLoadListener?.onAdCacheLoaded()
        }

        interstitialAd?.setOnAdErrorCallback { error ->
            val errorMessage = error ?: "Unknown AppNext interstitial error"
            val code = "-1"
            Log.e(TAG, "AppNext Interstitial load failed: Code: $code, Msg: $errorMessage")
            mLoadListener?.onAdLoadError(code, errorMessage)
        }

        interstitialAd?.setOnAdOpenedCallback {
            Log.d(TAG, "AppNext Interstitial shown (opened).")
            mImpressListener?.onInterstitialAdShow()
        }

        interstitialAd?.setOnAdClickedCallback {
            Log.d(TAG, "AppNext Interstitial clicked.")
            mImpressListener?.onInterstitialAdClicked()
        }

        interstitialAd?.setOnAdClosedCallback {
            Log.d(TAG, "AppNext Interstitial closed.")
            mImpressListener?.onInterstitialAdClose()
        }

        // Loading completes asynchronously; isAdReady stays false until the SDK marks the ad
        // loaded.
        interstitialAd?.loadAd()
    }

    override fun show(activity: Activity) {
        // If the ad is not ready, nothing is shown and the failure goes to the impression listener
        // as a video error with code "-1".
        if (isAdReady()) {
            interstitialAd?.showAd()
        } else {
            Log.e(TAG, "Attempted to show AppNext Interstitial when it was not ready.")
            mImpressListener?.onInterstitialAdVideoError("-1", "Ad not ready")
        }
    }

    override fun destory() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    override fun isAdReady(): Boolean {
        // The null-safe comparison treats both a missing ad and an isAdLoaded of null or false as
        // not ready.
        return interstitialAd != null && interstitialAd?.isAdLoaded == true
    }

    override fun getNetworkName(): String {
        return "AppNext"
    }

    override fun getNetworkSDKVersion(): String {
        return "2.7.6.473"
    }

    override fun getNetworkPlacementId(): String? {
        return placementId
    }

    /**
     * Guards Appnext.init for this class only; the banner adapter holds its own copy.
     */
    companion object {
        @Volatile
        private var isSdkInitialized = false
        private val initLock = Any()
    }
}
