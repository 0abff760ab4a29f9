/*
 * Connects HiSavana native ads to a TradPlus native adapter. loadCustomAd reads the app and unit
 * IDs from the server extras and fails early if either is blank. It then initializes the HiSavana
 * SDK, using a shared flag so this happens at most once across all instances of this class. Next
 * it builds a TNative loader whose listener wraps the first returned ad in a HiSavanaNativeAd and
 * hands it to the load listener. Show and click callbacks from the SDK go to that wrapped ad.
 * clean releases the wrapped ad before destroying the loader and clears both references.
 */
package com.velmevan.ads.adapters.hisavana

import android.content.Context
import android.util.Log

import com.cloud.hisavana.sdk.api.adx.TNative
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.api.listener.AdListener
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.tradplus.ads.base.adapter.nativead.TPNativeAdapter
import com.tradplus.ads.base.common.TPError

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Custom Native adapter for HiSavana (NonViewApi) with SDK init guard.
 */
class HiSavanaNativeAdapter : TPNativeAdapter() {

    companion object {
        private const val TAG = "HiSavanaNativeAdapter"
        /**
         * Belongs to the companion, so every instance of this class sees the same flag. It is set
         * before init is attempted, so a failed init is not retried by later loads.
         */
        private val isHiSavanaInitialized = AtomicBoolean(false)
    }

    private var nativeLoader: TNative? = null
    /**
     * Set only when a delivered ad passes isReady. Until then, the show and click callbacks below
     * reach nothing because they go through this nullable field.
     */
    private var mHiSavanaNativeAd: HiSavanaNativeAd? = null
    private var unitId: String? = null

    override fun getNetworkName(): String = "HiSavana"
    override fun getNetworkVersion(): String = "3.5.1.2"

    override fun loadCustomAd(context: Context, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        val appId = serverExtras["app_id"]
        // When both keys are present, ad_unit_id wins. unit_id is read only when ad_unit_id is
        // absent.
        val adUnitId = serverExtras["ad_unit_id"] ?: serverExtras["unit_id"]

        // A blank value counts as missing, so "" or "  " fails the same way as an absent key. No
        // SDK init or loader creation happens in that case.
        if (appId.isNullOrBlank()) {
            if (mLoadAdapterListener != null) {
                val error = TPError("Native Network or Custom Event adapter was configured incorrectly.")
                error.setErrorMessage("HiSavana App ID is missing.")
                mLoadAdapterListener.loadAdapterLoadFailed(error)
            }
            return
        }
        if (adUnitId.isNullOrBlank()) {
            if (mLoadAdapterListener != null) {
                val error = TPError("Native Network or Custom Event adapter was configured incorrectly.")
                error.setErrorMessage("HiSavana Unit ID is missing.")
                mLoadAdapterListener.loadAdapterLoadFailed(error)
            }
            return
        }
        unitId = adUnitId

        // Called before the TNative is built so the SDK is configured ahead of the first request.
        initializeHiSavana(context, appId)

        Log.d(TAG, "Requesting HiSavana Native Ad with Unit ID: $unitId")
        nativeLoader = TNative(unitId)
        nativeLoader?.setListener(object : AdListener() {
            override fun onAdLoaded(adInos: List<TaNativeInfo?>?) {
                // Only the first entry is used. A null or empty list gives null and falls through
                // to the "AdInfo is null" failure branch.
                val ad = adInos?.getOrNull(0)
                val loader = nativeLoader
                if (ad != null && loader != null) {
                    // An ad that was delivered but that the loader does not report as ready is
                    // turned into a load failure instead of being passed on.
                    if (loader.isReady(ad)) {
                        Log.i(TAG, "HiSavana Native Ad loaded successfully.")
                        mHiSavanaNativeAd = HiSavanaNativeAd(context, loader, ad)
                        mLoadAdapterListener?.loadAdapterLoaded(mHiSavanaNativeAd)
                    } else {
                        Log.w(TAG, "HiSavana Ad Loaded but not ready.")
                        if (mLoadAdapterListener != null) {
                            mLoadAdapterListener.loadAdapterLoadFailed(TPError("Third-party network failed to provide an ad."))
                        }
                    }
                } else {
                    if (mLoadAdapterListener != null) {
                        val error = TPError("Third-party network failed to provide an ad.")
                        error.setErrorMessage("AdInfo is null")
                        mLoadAdapterListener.loadAdapterLoadFailed(error)
                    }
                }
            }

            override fun onError(error: TaErrorCode?) {
                Log.e(TAG, "HiSavana Native load failed: Code=${error?.errorCode}, Msg=${error?.errorMessage}")
                if (mLoadAdapterListener != null) {
                    val loadError = TPError("Third-party network failed to provide an ad.")
                    // If the SDK error is null, toString on the null code yields the text "null"
                    // as the code.
                    loadError.setErrorCode(error?.errorCode.toString())
                    loadError.setErrorMessage(error?.errorMessage)
                    mLoadAdapterListener.loadAdapterLoadFailed(loadError)
                }
            }

            override fun onNativeAdShow(adInos: TaNativeInfo?) {
                mHiSavanaNativeAd?.onAdViewShown()
            }

            override fun onNativeAdClick(adInos: TaNativeInfo?) {
                mHiSavanaNativeAd?.onAdViewClicked()
            }
        })
        // The listener is attached before loadAd, so results of this request are delivered to it.
        nativeLoader?.loadAd()
    }

    override fun clean() {
        Log.d(TAG, "HiSavanaNativeAdapter clean() called")
        mHiSavanaNativeAd?.clean()
        mHiSavanaNativeAd = null

        // destroy is wrapped in try/catch so an SDK exception is logged and the reference below is
        // still cleared.
        nativeLoader?.let { loader ->
            try {
                loader.destroy()
                Log.d(TAG, "nativeLoader destroyed successfully")
            } catch (e: Exception) {
                Log.e(TAG, "Error destroying nativeLoader", e)
            }
        }
        nativeLoader = null
    }

    private fun initializeHiSavana(context: Context, appId: String) {
        // compareAndSet lets only the first caller through, even when two loads run on different
        // threads.
        if (!isHiSavanaInitialized.compareAndSet(false, true)) return
        try {
            val builder = AdManager.AdConfigBuilder()
                .setAppId(appId)
                .setDebug(false)
                .setShouldOptimizeImageLoading(false)
            AdManager.init(context.applicationContext, builder.build())
            Log.i(TAG, "HiSavana SDK initialized with App ID: $appId")
        } catch (e: Exception) {
            Log.e(TAG, "HiSavana SDK init crashed", e)
        }
    }
}
