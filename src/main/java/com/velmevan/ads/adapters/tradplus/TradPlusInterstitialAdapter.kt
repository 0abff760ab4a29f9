/*
 * Loads and shows a TradPlus interstitial for the CustomInterstitialAdapter mediation base class.
 * A load checks the IDs and starts the SDK once behind a lock. Then, on the main thread, it
 * replaces any earlier TPInterstitial and registers a listener. That listener sends load results
 * to mLoadListener and show, click, close and video errors to mImpressListener. show and isAdReady
 * act on the TPInterstitial from the last load, so show does nothing before a load or after
 * destory.
 */
package com.velmevan.ads.adapters.tradplus

import android.app.Activity
import android.content.Context
import android.util.Log
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.TradPlusSdk
import com.tradplus.ads.open.interstitial.InterstitialAdListener
import com.tradplus.ads.open.interstitial.TPInterstitial

/**
 * 无尽联盟 Interstitial 插屏广告适配器
 */
class TradPlusInterstitialAdapter : CustomInterstitialAdapter() {
    private var unitId: String? = null
    private var interstitialAd: TPInterstitial? = null
    private val TAG: String = "TradPlusInterstitialAdapter"

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        val appId = serverExtras["app_id"] as? String
        // "unit_id" is read only when "ad_unit_id" is absent or not a String. For example, with
        // ad_unit_id = "" and unit_id = "123", the empty value wins and the blank check below
        // fails the load.
        val adUnitId =
            serverExtras["ad_unit_id"] as? String ?: serverExtras["unit_id"] as? String

        if (appId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus App ID is missing from serverExtras.")
            return
        }
        if (adUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus Unit ID is missing from serverExtras.")
            return
        }
        unitId = adUnitId

        // A failed initSdk reports a load error and leaves the flag false, so the next load tries
        // again.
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

        postOnMainThread { startLoadAd(context) }
    }

    private fun startLoadAd(context: Context) {
        Log.d(TAG, "Requesting TradPlus Interstitial with Unit ID: $unitId")
        // A reload destroys the previous TPInterstitial through onDestroy instead of only
        // overwriting the reference.
        interstitialAd?.onDestroy()
        interstitialAd = TPInterstitial(context, unitId)
        interstitialAd!!.setAdListener(object : InterstitialAdListener {
            override fun onAdLoaded(adInfo: TPAdInfo?) {
                Log.i(TAG, "TradPlus Interstitial loaded successfully.")
                mLoadListener?.onAdCacheLoaded()
            }

            override fun onAdImpression(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Interstitial shown.")
                mImpressListener?.onInterstitialAdShow()
            }

            override fun onAdClicked(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Interstitial clicked.")
                mImpressListener?.onInterstitialAdClicked()
            }

            override fun onAdClosed(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Interstitial closed.")
                mImpressListener?.onInterstitialAdClose()
            }

            // Video start and end are only logged; the base class learns of the display through
            // onAdImpression.
            override fun onAdVideoStart(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Interstitial video started.")
            }

            override fun onAdVideoEnd(adInfo: TPAdInfo?) {
                Log.d(TAG, "TradPlus Interstitial video ended.")
            }

            override fun onAdVideoError(adInfo: TPAdInfo?, error: TPAdError?) {
                Log.e(TAG, "TradPlus Interstitial video specific error: ${error?.errorMsg}")
                mImpressListener?.onInterstitialAdVideoError(
                    error?.errorCode.toString(),
                    error?.errorMsg
                )
            }

            override fun onAdFailed(error: TPAdError?) {
                // A null error, or null fields inside it, are reported as code "-1" and a generic
                // message.
                val code = error?.errorCode?.toString() ?: "-1"
                val msg = error?.errorMsg ?: "Unknown TradPlus error"
                // One callback covers both phases, so readiness picks the listener. If an ad is
                // already loaded, the failure is reported as a show failure; otherwise it goes to
                // mLoadListener as a load failure.
                if (isAdReady()) {
                    Log.e(TAG, "TradPlus Interstitial show failed: $msg")
                    mImpressListener?.onInterstitialAdVideoError(code, msg)
                } else {
                    Log.e(TAG, "TradPlus Interstitial load failed: $msg")
                    mLoadListener?.onAdLoadError(code, msg)
                }
            }
        })

        // 直接加载
        interstitialAd?.loadAd()
    }

    override fun show(activity: Activity?) {
        // A null activity shows nothing and reports a show failure.
        if (activity == null) {
            Log.e(TAG, "Activity context is null, cannot show TradPlus Interstitial.")
            mImpressListener?.onInterstitialAdVideoError("", "Activity is null.")
            return
        }
        // If no TPInterstitial exists, this call does nothing and sends no listener callback.
        interstitialAd?.showAd(activity, null)
    }

    override fun isAdReady(): Boolean {
        // False while no TPInterstitial exists, that is before the first load and after destory;
        // otherwise the SDK's isReady decides.
        return interstitialAd?.isReady ?: false
    }

    override fun getNetworkName(): String {
        return "TradPlus"
    }

    /**
     * Destroys the TradPlus interstitial and drops the reference.
     */
    override fun destory() {
        interstitialAd?.onDestroy()
        interstitialAd = null
    }

    override fun getNetworkPlacementId(): String? {
        return unitId
    }

    override fun getNetworkSDKVersion(): String {
        return TradPlusSdk.getSdkVersion()
    }

    companion object {
        @Volatile
        private var isSdkInitialized = false
        private val initLock = Any()
    }
}
