/*
 * Loads a TradPlus banner for the CustomBannerAdapter mediation base class. loadCustomNetworkAd
 * checks the IDs in serverExtras, starts the TradPlus SDK once, then posts startLoadAd to the main
 * thread. startLoadAd builds the TPBanner and sends its load results to mLoadListener and its
 * show, click and close events to mImpressionEventListener. getBannerView returns that same
 * TPBanner, which is null before startLoadAd runs and again after destory.
 */
package com.velmevan.ads.adapters.tradplus

import android.content.Context
import android.util.Log
import android.view.View
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.TradPlusSdk
import com.tradplus.ads.open.banner.BannerAdListener
import com.tradplus.ads.open.banner.TPBanner

/**
 * 无尽联盟 Banner 广告适配器
 */
class TradPlusBannerAdapter : CustomBannerAdapter() {
    /**
     * Set only after both IDs pass validation. getNetworkPlacementId reports it, so it stays null
     * if the first load is rejected.
     */
    private var unitId: String? = null
    private var tpBanner: TPBanner? = null
    private val TAG: String = "TradPlusBannerAdapter"

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        // Each ID must be a non-blank String. A missing key, a value that is not a String, or an
        // empty or whitespace-only value ends the load with an error before any SDK call.
        val appId = serverExtras["app_id"] as? String
        val adUnitId = serverExtras["ad_unit_id"] as? String

        if (appId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus App ID is missing from serverExtras.")
            return
        }
        if (adUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus Unit ID is missing from serverExtras.")
            return
        }
        unitId = adUnitId

        // Double-checked lock: the volatile flag lets later loads skip the lock, and the second
        // check stops two threads that both saw false from starting the SDK twice. If initSdk
        // throws, the flag stays false, so the next load tries again.
        if (!isSdkInitialized) {
            synchronized(initLock) {
                if (!isSdkInitialized) {
                    try {
                        TradPlusSdk.initSdk(context.applicationContext, appId)
                        isSdkInitialized = true
                        Log.i(TAG, "TradPlus SDK initialized successfully with App ID: $appId")
                    } catch (e: Throwable) {
                        val msg = "TradPlus SDK init failed: ${e.message}"
                        Log.e(TAG, msg, e)
                        mLoadListener?.onAdLoadError("", msg)
                        return
                    }
                }
            }
        }

        // The TPBanner view is created and loaded from a main-thread post, not on the caller's
        // thread.
        postOnMainThread { startLoadAd(context) }
    }

    private fun startLoadAd(context: Context) {
        Log.d(TAG, "Requesting TradPlus Banner with Unit ID: $unitId")
        tpBanner = TPBanner(context)

        tpBanner!!.setAdListener(object : BannerAdListener {
            override fun onAdLoaded(adInfo: TPAdInfo?) {
                Log.i(TAG, "TradPlus Banner loaded successfully.")
                mLoadListener?.onAdCacheLoaded()
            }

            override fun onAdClicked(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Banner clicked.")
                mImpressionEventListener?.onBannerAdClicked()
            }

            override fun onAdImpression(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Banner impression.")
                mImpressionEventListener?.onBannerAdShow()
            }

            override fun onAdClosed(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Banner closed.")
                mImpressionEventListener?.onBannerAdClose()
            }

            override fun onAdLoadFailed(error: TPAdError?) {
                val errorMsg = "Code: ${error?.errorCode}, Msg: ${error?.errorMsg}"
                Log.e(TAG, "TradPlus Banner load failed: $errorMsg")
                mLoadListener?.onAdLoadError(error?.errorCode.toString(), error?.errorMsg)
            }
        })

        // 调用加载接口
        tpBanner?.loadAd(unitId, "")
    }

    override fun getBannerView(): View? {
        return tpBanner
    }

    override fun getNetworkName(): String {
        return "TradPlus"
    }

    override fun destory() {
        tpBanner?.onDestroy()
        tpBanner = null
    }

    override fun getNetworkPlacementId(): String? {
        return unitId
    }

    override fun getNetworkSDKVersion(): String {
        return TradPlusSdk.getSdkVersion()
    }

    /**
     * Shared by every banner adapter instance, but separate from the interstitial adapter's own
     * flag and lock.
     */
    companion object {
        @Volatile
        private var isSdkInitialized = false
        private val initLock = Any()
    }
}
