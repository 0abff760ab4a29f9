/*
 * Loads Maticoo native ads for the mediation layer. loadCustomNetworkAd first checks AdsManager's
 * SDK flag, then reads the app key and unit id from serverExtras and requires an Activity. It then
 * initializes the Maticoo SDK once per process through the companion and, on success, posts
 * startLoadAd to the main thread. startLoadAd builds an AdLoader whose listener ignores other
 * placement ids and wraps each successful ad in MaticooNativeAd for mLoadListener. placementId is
 * the state shared between these steps.
 */
package com.velmevan.ads.adapters.matico

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velmevan.ads.AdsManager
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.ad.nativead.AdLoader
import com.maticoo.sdk.ad.nativead.NativeAd
import com.maticoo.sdk.ad.nativead.NativeAdListener
import com.maticoo.sdk.ad.nativead.NativeAdOptions
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.torvolia.core.api.MediationInitCallback
import com.torvolia.nativead.unitgroup.api.CustomNativeAdapter

class MaticooNativeAdapter : CustomNativeAdapter() {

    val TAG = "MaticooNativeAdapter"
    private var placementId: String? = null

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String?, Any?>,
        localExtras: Map<String?, Any?>
    ) {
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError("", "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            return
        }

        val appKey = serverExtras["app_key"] as? String
        // ad_unit_id takes precedence; unit_id is read only when ad_unit_id is absent or not a
        // String.
        val unitId = serverExtras["ad_unit_id"] as? String ?: serverExtras["unit_id"] as? String

        if (appKey.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Maticoo App Key is missing.")
            return
        }

        if (unitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Placement ID is missing.")
            return
        }

        // Stored before the Activity check because startLoadAd runs later and reads it from this
        // field.
        placementId = unitId
        // A non-Activity context reports an error and returns. The trailing ?: Unit keeps the
        // expression typed as Unit when mLoadListener is null.
        val activity = context as? Activity ?: return mLoadListener?.onAdLoadError(
            "", "Context must be an Activity for Maticoo."
        ) ?: Unit

        initializeMaticooSdk(activity, appKey, object : MediationInitCallback {
            override fun onSuccess() {
                postOnMainThread {
                    this@MaticooNativeAdapter.startLoadAd(activity)
                }
            }
            override fun onFail(errorMsg: String) {
                mLoadListener?.onAdLoadError("", errorMsg)
            }
        })

    }

    private fun startLoadAd(context: Context) {
        // If destory cleared placementId before this posted call runs, nothing is loaded and
        // nothing is reported.
        val currentPlacementId = placementId ?: return
        Log.d(TAG, "Requesting Maticoo Native Ad with Placement ID: $currentPlacementId")

        val loadListener = object : NativeAdListener() {
            override fun onAdLoadFailed(pid: String, error: com.maticoo.sdk.ad.utils.error.Error?) {
                // Callbacks for any other placement id are ignored, so only this request's result
                // reaches mLoadListener.
                if (pid == currentPlacementId) {
                    mLoadListener?.onAdLoadError("", error?.message ?: "Unknown Maticoo native error")
                }
            }

            override fun onAdLoadSuccess(pid: String, ad: NativeAd) {
                if (pid == currentPlacementId) {
                    // context here is the Activity captured in loadCustomNetworkAd.
                    val topOnNativeAd = MaticooNativeAd(context, ad)
                    Log.i(TAG, "Maticoo Native Ad loaded successfully.")
                    mLoadListener?.onAdCacheLoaded(topOnNativeAd)
                }
            }
        }

        val nativeOptions = NativeAdOptions.Builder().setLoadListener(loadListener).build()

        AdLoader.Builder(context, currentPlacementId)
            .setNativeAdOptions(nativeOptions)
            .build()
            .loadAd()
    }

    /**
     * Returns null after destory, or before a load has stored a unit id.
     */
    override fun getNetworkPlacementId(): String? = placementId

    override fun getNetworkSDKVersion(): String = "1.8.6.2"

    override fun getNetworkName(): String = "Maticoo"

    /**
     * Clearing placementId also stops a startLoadAd that is still pending on the main thread.
     */
    override fun destory() {
        placementId = null
    }

    companion object {
        // Shared by all adapter instances so the SDK is initialized only once
        @Volatile
        private var isSdkInitialized = false
        private val initLock = Any()

        fun initializeMaticooSdk(activity: Activity, appKey: String, callback: MediationInitCallback) {
            // Fast path: this reads the volatile flag without locking. The check is repeated
            // inside the lock so that a caller that waited on the lock sees a success recorded
            // meanwhile.
            if (isSdkInitialized) {
                callback.onSuccess()
                return
            }
            synchronized(initLock) {
                if (isSdkInitialized) {
                    callback.onSuccess()
                    return
                }
                // The flag is set only in onSuccess. After an onError it stays false, so the next
                // load attempts init again.
                MaticooAds.init(activity, InitConfiguration.Builder().appKey(appKey).logEnable(false).build(), object : InitCallback {
                    override fun onSuccess() {
                        isSdkInitialized = true
                        callback.onSuccess()
                    }

                    override fun onError(error: com.maticoo.sdk.utils.error.InternalError?) {
                        callback.onFail("Maticoo SDK INIT FAILED: ${error?.errorMessage}")
                    }
                })
            }
        }
    }
}
