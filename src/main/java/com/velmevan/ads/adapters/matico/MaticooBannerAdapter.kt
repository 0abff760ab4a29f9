/*
 * Loads a Maticoo banner for the mediation layer's custom banner slot and hands back its view once
 * the SDK delivers it. loadCustomNetworkAd checks that AdsManager is ready, reads the app key and
 * placement ID from serverExtras and requires an Activity context. It then runs the one-time SDK
 * initialisation in the companion object and, on success, posts startLoadAd to the main thread.
 * startLoadAd builds a BannerAd whose listener stores the ready view in adView and forwards load,
 * show, click and close events to the mediation listeners. destory releases the ad and clears all
 * three stored fields.
 */
package com.velmevan.ads.adapters.matico

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import com.velmevan.ads.AdsManager
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.ad.banner.BannerAd
import com.maticoo.sdk.ad.banner.BannerAdListener
import com.maticoo.sdk.ad.banner.BannerAdOptions
import com.maticoo.sdk.ad.utils.error.Error
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.maticoo.sdk.utils.error.InternalError
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter
import com.torvolia.core.api.MediationInitCallback

/**
 * Adapter that loads a Maticoo banner through the TorvoLia custom banner interface and exposes its
 * view once ready.
 */
class MaticooBannerAdapter : CustomBannerAdapter() {
    private val TAG = "MaticooBannerAdapter"
    /**
     * Replaced on each startLoadAd call and released in destory.
     */
    private var maticooBannerAd: BannerAd? = null
    /**
     * Set only after both extras pass validation; startLoadAd returns without loading while it is
     * null.
     */
    private var placementId: String? = null
    /**
     * Stays null until onBannerAdReady supplies a view, so getBannerView returns null before a
     * successful load and after destory.
     */
    private var adView: View? = null

    /**
     * The flag and lock belong to this class alone; the interstitial adapter keeps its own copies.
     */
    companion object {
        /**
         * Volatile so the unlocked first check in initializeMaticooSdk sees a true written on
         * another thread.
         */
        @Volatile
        var isSdkInitialized = false
        private val initLock = Any()

        /**
         * Double-checked: the first test skips the lock once initialised, and the second, inside
         * the lock, repeats it in case another caller finished meanwhile. The flag is set only in
         * onSuccess, so after a failed init the next call tries again.
         */
        fun initializeMaticooSdk(activity: Activity, appKey: String, callback: MediationInitCallback) {
            if (isSdkInitialized) {
                callback.onSuccess()
                return
            }

            synchronized(initLock) {
                if (isSdkInitialized) {
                    callback.onSuccess()
                    return
                }

                android.util.Log.i("MaticooSDK_Init", "Attempting to initialize Maticoo SDK with App Key: $appKey")

                MaticooAds.init(
                    activity,
                    InitConfiguration.Builder()
                        .appKey(appKey)
                        .logEnable(false)
                        .build(),
                    object : InitCallback {
                        override fun onSuccess() {
                            // Set before forwarding, so callers arriving after this point take the
                            // fast path and get onSuccess at once.
                            isSdkInitialized = true
                            android.util.Log.i("MaticooSDK_Init", "Maticoo SDK INITIALIZED SUCCESSFULLY!")
                            callback.onSuccess()
                        }

                        override fun onError(error: InternalError?) {
                            val errorMessage = "Maticoo SDK INIT FAILED: ${error?.errorMessage}"
                            android.util.Log.e("MaticooSDK_Init", errorMessage)
                            callback.onFail(errorMessage)
                        }
                    }
                )
            }
        }
    }

    override fun getNetworkName(): String = "Maticoo"

    override fun getNetworkSDKVersion(): String = "1.8.6.2"

    override fun getNetworkPlacementId(): String? = this.placementId

    override fun getBannerView(): View? = adView

    /**
     * The SDK ad is destroyed first, then the references are dropped so getBannerView returns null
     * afterwards.
     */
    override fun destory() {
        maticooBannerAd?.destroy()
        maticooBannerAd = null
        adView = null
        placementId = null
    }

    override fun loadCustomNetworkAd(context: Context, serverExtras: Map<String, Any>, localExtras: Map<String, Any>) {
        // If AdsManager is not initialised, the load fails at once with an empty error code and no
        // extras are read.
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError("", "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            return
        }
        
        val appKey = serverExtras["app_key"] as? String
        // "ad_unit_id" wins; "unit_id" is used only when the first is absent or not a String. For
        // example, {"unit_id": "b1"} gives "b1", while a non-String value counts as missing.
        val unitId = (serverExtras["ad_unit_id"] as? String) ?: (serverExtras["unit_id"] as? String)

        // isNullOrBlank also rejects whitespace-only keys such as " ".
        if (appKey.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Maticoo App Key is missing.")
            return
        }
        if (unitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Placement ID is missing.")
            return
        }
        this.placementId = unitId

        // Both MaticooAds.init and BannerAd receive this Activity, so any other Context type ends
        // the load with an error.
        val activity = context as? Activity
        if (activity == null) {
            mLoadListener?.onAdLoadError("", "Context must be an Activity for Maticoo.")
            return
        }

        initializeMaticooSdk(activity, appKey, object : MediationInitCallback {
            override fun onSuccess() {
                // postOnMainThread makes BannerAd creation and loadAd run on the main thread,
                // whichever thread the init callback arrives on.
                postOnMainThread { startLoadAd(activity) }
            }

            override fun onFail(errorMsg: String) {
                mLoadListener?.onAdLoadError("", "Maticoo SDK init failed: $errorMsg")
            }
        })
    }

    internal fun startLoadAd(activity: Activity) {
        // If destory cleared placementId before the posted task ran, nothing is loaded and no
        // error is reported.
        val id = placementId ?: return
        Log.d(TAG, "Requesting Maticoo Banner with Placement ID: $id")
        
        val bannerAdOptions = BannerAdOptions.Builder(id).build()

        maticooBannerAd = BannerAd(activity, bannerAdOptions).apply {
            setAdListener(object : BannerAdListener {
                override fun onBannerAdReady(placementId: String?, view: View?) {
                    Log.i(TAG, "Maticoo Banner loaded successfully.")
                    // Stored before onAdCacheLoaded, so the view is already available through
                    // getBannerView when the mediation layer is notified.
                    adView = view
                    mLoadListener?.onAdCacheLoaded()
                }

                override fun onBannerAdFailed(placementId: String?, error: Error?) {
                    // A null error or message falls back to a fixed text.
                    val errorMessage = error?.message ?: "Unknown Maticoo error"
                    Log.e(TAG, "Maticoo Banner load failed: $errorMessage")
                    mLoadListener?.onAdLoadError("", errorMessage)
                }

                override fun onBannerAdShow(placementId: String?) {
                    mImpressionEventListener?.onBannerAdShow()
                }

                override fun onBannerAdClicked(placementId: String?) {
                    mImpressionEventListener?.onBannerAdClicked()
                }

                override fun onBannerAdClosed(placementId: String?) {
                    mImpressionEventListener?.onBannerAdClose()
                }
            })
        }
        // The listener is attached inside apply before loadAd, so the load result reaches it.
        maticooBannerAd?.loadAd()
    }
}
