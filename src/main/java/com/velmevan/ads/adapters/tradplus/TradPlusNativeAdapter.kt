/*
 * Adapts TradPlus native ads to the host's CustomNativeAdapter. loadCustomNetworkAd reads app_id
 * and ad_unit_id from serverExtras and reports an error if either is null or blank. It then
 * initializes the TradPlus SDK once per class behind a lock, stores the unit id and passes
 * startLoadAd to postOnMainThread. startLoadAd builds a TPNative for that unit id and registers a
 * listener. The listener wraps a loaded TPBaseAd in TradPlusNativeAd for mLoadListener, or
 * forwards the load error. destory releases the current TPNative, and getNetworkPlacementId
 * returns the stored unit id.
 */
package com.velmevan.ads.adapters.tradplus

import android.content.Context
import android.util.Log
import com.torvolia.nativead.unitgroup.api.CustomNativeAdapter
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.TradPlusSdk
import com.tradplus.ads.open.nativead.NativeAdListener
import com.tradplus.ads.open.nativead.TPNative

class TradPlusNativeAdapter : CustomNativeAdapter() {

    companion object {
        private val TAG: String = "TradPlusNativeAdapter"
        /**
         * Lock for the double-checked initialization below. It is shared by every instance of this
         * class, while the rewarded adapter keeps its own lock and flag.
         */
        private val initLock = Any()

        /**
         * Volatile so that the unlocked check in loadCustomNetworkAd sees a write made by another
         * thread. It becomes true only after initSdk returns without throwing.
         */
        @Volatile
        private var isSdkInitialized = false
    }

    /**
     * Replaced on each startLoadAd and cleared by destory; it stays null until the first posted
     * load runs.
     */
    private var nativeLoader: TPNative? = null
    private var unitId: String? = null

    private fun startLoadAd(context: Context) {
        nativeLoader = TPNative(context, unitId)

        // Set up the listener.
        nativeLoader?.setAdListener(object : NativeAdListener() {
            // Callback for when TradPlus starts showing the ad
            override fun onAdImpression(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Native ad shown.")
            }

            // Callback for when the ad is successfully loaded
            override fun onAdLoaded(adInfo: TPAdInfo?, adObject: TPBaseAd?) {
                // A success callback without an ad object becomes a load error with an empty code,
                // so the caller still gets a result.
                if (adObject == null) {
                    mLoadListener?.onAdLoadError("", "AdObject is null after loading.")
                    return
                }
                val nativeAd = TradPlusNativeAd(context, adObject)

                mLoadListener?.onAdCacheLoaded(nativeAd)
            }


            // Callback for when the ad fails to load
            override fun onAdLoadFailed(error: TPAdError?) {
                // If error is null, the safe call yields null and toString turns it into the text
                // "null" for the code, while the message stays null.
                mLoadListener?.onAdLoadError(
                    error?.errorCode.toString(),
                    error?.errorMsg
                )
            }

            // Callback for when the ad is clicked
            override fun onAdClicked(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Native ad clicked.")
            }
        })

        nativeLoader?.loadAd()

    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String?, Any?>,
        localExtras: Map<String?, Any?>
    ) {
        // A value that is missing or is not a String becomes null and is rejected by the blank
        // check below.
        val currentAppId = serverExtras["app_id"] as? String
        val currentUnitId = serverExtras["ad_unit_id"] as? String

        if (currentAppId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus App ID is missing from serverExtras.")
            return
        }

        if (currentUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus Unit ID is missing from serverExtras.")
            return
        }

        this.unitId = currentUnitId


        // The SDK is initialized only once per process.
        if (!isSdkInitialized) {
            synchronized(initLock) {
                // Checked again under the lock because another thread may have finished
                // initialization while this one waited.
                if (!isSdkInitialized) {
                    try {
                        TradPlusSdk.initSdk(context.applicationContext, currentAppId);
                        // Set only after initSdk returns, so a throwing init leaves the flag false
                        // and the next load tries again.
                        isSdkInitialized = true
                        Log.i(TAG, "TradPlus SDK initialized successfully with App ID: $currentAppId")
                    } catch (t: Throwable) {
                        val message = "TradPlus SDK init failed: ${t.message}"
                        Log.e(TAG, message, t)
                        mLoadListener?.onAdLoadError("", message)
                        return
                    }
                }
            }
        }


        // Reached only when both ids are valid and the SDK is initialized. The context given here
        // is the one later wrapped into TradPlusNativeAd.
        this.postOnMainThread { startLoadAd(context) }
    }

    override fun destory() {
        nativeLoader?.onDestroy()
        nativeLoader = null
    }

    override fun getNetworkSDKVersion(): String {
        return TradPlusSdk.getSdkVersion()
    }

    override fun getNetworkName(): String{
        return "TradPlus"
    }

    override fun getNetworkPlacementId(): String? {
        // Null until a loadCustomNetworkAd call passes both id checks.
        return unitId
    }
}
