/*
 * Passes a mediation request for a native ad to AppNext. It reads the placement ID from the server
 * extras, starts the AppNext SDK once under a lock shared by every instance of this class, and
 * then builds and loads a NativeAd inside postOnMainThread. Load results go to mLoadListener. A
 * loaded ad is wrapped with its loader in AppNextNativeAd, and destory frees the loader.
 */
package com.velmevan.ads.adapters.appnext

import android.content.Context
import android.util.Log
import com.appnext.base.Appnext
import com.appnext.core.AppnextAdCreativeType
import com.appnext.core.AppnextError
import com.appnext.nativeads.NativeAd
import com.appnext.nativeads.NativeAdListener
import com.appnext.nativeads.NativeAdRequest
import com.torvolia.nativead.unitgroup.api.CustomNativeAdapter

/**
 * Kelas adaptor ini berfungsi sebagai shim perantara untuk menyalurkan permintaan
 * iklan asli (Native Ads) dari mediasi inti TorvoLia ke SDK AppNext Native.
 */
public class AppNextNativeAdapter : CustomNativeAdapter() {

    private val TAG = "AppNextNativeAdapter"
    private var placementId: String? = null
    private var nativeAdLoader: NativeAd? = null

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        // The "ad_id" value must be a non-blank String. A missing key, a value that is not a
        // String, or blank text reports an error with an empty code and returns before any SDK
        // work.
        val serverId = serverExtras["ad_id"] as? String
        if (serverId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "AppNext Native placement ID is missing.")
            return
        }
        placementId = serverId
        
        // The volatile flag lets later loads skip the lock. The second check inside the lock stops
        // two loads running at the same time from both calling Appnext.init.
        if (!isSdkInitialized) {
            synchronized(initLock) {
                if (!isSdkInitialized) {
                    try {
                        Appnext.init(context.applicationContext)
                        isSdkInitialized = true
                        Log.i(TAG, "AppNext SDK initialized successfully by NativeAdapter.")
                    } catch (e: Throwable) {
                        mLoadListener?.onAdLoadError("", "AppNext SDK init failed: ${e.message}")
                        return
                    }
                }
            }
        }
        
        postOnMainThread { startLoadAd(context) }
    }

    private fun startLoadAd(context: Context) {
        nativeAdLoader = NativeAd(context, placementId)
        val request = NativeAdRequest()

        nativeAdLoader?.setAdListener(object : NativeAdListener() {
            override fun onAdLoaded(nativeAd: NativeAd?, type: AppnextAdCreativeType?) {
                // The loader field is null if destory ran before this callback. In that case an
                // error is reported instead of a cached ad.
                if (nativeAd != null && nativeAdLoader != null) {
                    Log.i(TAG, "AppNext Native loaded successfully.")
                    val adAppNext = AppNextNativeAd(context, nativeAdLoader!!, nativeAd)
                    mLoadListener?.onAdCacheLoaded(adAppNext)
                } else {
                    mLoadListener?.onAdLoadError("-1", "AppNext returned a null ad object.")
                }
            }

            override fun onError(nativeAd: NativeAd?, error: AppnextError?) {
                // A null error still reports code "-1", using the fallback message.
                val msg = error?.errorMessage ?: "Unknown AppNext error"
                mLoadListener?.onAdLoadError("-1", msg)
            }

            override fun adImpression(nativeAd: NativeAd?) {}
            override fun onAdClicked(nativeAd: NativeAd?) {}
        })
        nativeAdLoader?.loadAd(request)
    }

    /**
     * A load callback that arrives after this finds nativeAdLoader null and takes the error
     * branch.
     */
    override fun destory() {
        nativeAdLoader?.destroy()
        nativeAdLoader = null
    }

    override fun getNetworkSDKVersion(): String = "2.7.6.473"
    override fun getNetworkName(): String = "AppNext"
    override fun getNetworkPlacementId(): String? = placementId

    companion object {
        @Volatile private var isSdkInitialized = false
        private val initLock = Any()
    }
}
