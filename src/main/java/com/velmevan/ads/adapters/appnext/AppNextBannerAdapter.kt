/*
 * Loads an AppNext banner for the TorvoLia banner unit group. It reads the placement id from
 * serverExtras and makes sure the AppNext SDK is initialised once for this adapter class. It then
 * posts creation of the BannerView to the main thread. The view's listener forwards load success
 * and failure to mLoadListener, and impressions and clicks to mImpressionEventListener. The built
 * view is handed out through getBannerView until destory releases it.
 */
package com.velmevan.ads.adapters.appnext

import android.content.Context
import android.util.Log
import android.view.View
import com.appnext.banners.BannerAdRequest
import com.appnext.banners.BannerListener
import com.appnext.banners.BannerSize
import com.appnext.banners.BannerView
import com.appnext.base.Appnext
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter

/**
 * TorvoLia Custom Banner Adapter for AppNext.
 * Reports load success/failure and impression/click.
 */
class AppNextBannerAdapter : CustomBannerAdapter() {

    private val TAG = "AppNextBannerAdapter"

    /**
     * Set in loadCustomNetworkAd before the posted runnable runs, so startLoadAd and
     * getNetworkPlacementId read the id of the most recent load.
     */
    private var placementId: String? = null
    /**
     * Stays null until the main-thread runnable runs startLoadAd, and is null again after destory,
     * so getBannerView can return null in both windows.
     */
    private var bannerView: BannerView? = null

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        // The safe cast turns a missing key or a non-String value into null, so a numeric id such
        // as 12345 is reported as missing with an empty error code.
        val adUnitId = serverExtras["ad_unit_id"] as? String
        if (adUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "AppNext placement ID is missing from serverExtras.")
            return
        }
        placementId = adUnitId

        // 1. Initialize SDK (Synchronized Singleton)
        if (!isSdkInitialized) {
            // Double-checked locking: once the volatile flag is true, the outer check skips the
            // lock, and the inner check stops two threads that both saw false from calling
            // Appnext.init twice.
            synchronized(initLock) {
                if (!isSdkInitialized) {
                    try {
                        Appnext.init(context.applicationContext)
                        // Set only after init returns without throwing, so a failed init leaves
                        // the flag false and the next load tries again.
                        isSdkInitialized = true
                        Log.i(TAG, "AppNext SDK initialized successfully.")
                    } catch (e: Throwable) {
                        val err = "AppNext SDK init failed: ${e.message}"
                        Log.e(TAG, err, e)
                        mLoadListener?.onAdLoadError("", err)
                        // A non-local return out of the inline synchronized block, so
                        // loadCustomNetworkAd ends and no banner is requested after an init
                        // failure.
                        return
                    }
                }
            }
        }

        // 2. Create and load the banner on the main thread
        postOnMainThread(object : Runnable {
            override fun run() {
                // Uses the context passed to the load call rather than the application context,
                // because it becomes the BannerView's own context.
                startLoadAd(context)
            }
        })
    }

    private fun startLoadAd(context: Context) {
        Log.d(TAG, "Requesting AppNext Banner with Placement ID: $placementId")

        bannerView = BannerView(context).also {
            it.setPlacementId(placementId)
        }
        bannerView?.setBannerSize(BannerSize.BANNER)

        bannerView?.setBannerListener(object : BannerListener() {
            override fun onAdLoaded(bannerId: String, creativeType: AppnextAdCreativeType) {
                Log.i(TAG, "AppNext Banner loaded successfully.")
                mLoadListener?.onAdCacheLoaded()
            }

            // The AppnextError's own code is not read; every failure is reported with the fixed
            // code "-1" and the error message, or a fallback text when the error is null.
            override fun onError(appnextError: AppnextError?) {
                val errorMessage = appnextError?.errorMessage ?: "Unknown AppNext error"
                val code = "-1"
                Log.e(TAG, "AppNext Banner load failed: Code: $code, Msg: $errorMessage")
                mLoadListener?.onAdLoadError(code, errorMessage)
            }

            override fun adImpression() {
                super.adImpression()
                Log.d(TAG, "AppNext Banner impression.")
                mImpressionEventListener?.onBannerAdShow()
            }

            override fun onAdClicked() {
                super.onAdClicked()
                Log.d(TAG, "AppNext Banner clicked.")
                mImpressionEventListener?.onBannerAdClicked()
            }
        })

        val bannerRequest = BannerAdRequest()
        // Only starts the request; the outcome arrives later through the listener set above.
        bannerView?.loadAd(bannerRequest)
    }

    override fun destory() {
        // The view is destroyed before the reference is cleared, so a later getBannerView returns
        // null instead of a destroyed view.
        bannerView?.destroy()
        bannerView = null
    }

    override fun getBannerView(): View? {
        return bannerView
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
     * Shared by every instance of this adapter class in the process, but separate from the
     * interstitial adapter's flag of the same name.
     */
    companion object {
        @Volatile
        private var isSdkInitialized = false
        private val initLock = Any()
    }
}
