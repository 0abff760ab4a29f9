/*
 * Connects HiSavana rewarded ads to a TradPlus reward adapter. loadCustomAd checks the IDs, runs a
 * once-per-class SDK init and builds a TRewarded. The TRewarded's listener sends load results to
 * mLoadAdapterListener and playback events to mShowListener. No ad object is handed over on load;
 * instead, readiness and display go through this adapter's isReady and showAd, which use the held
 * TRewarded. clean destroys it and drops the reference.
 */
package com.velmevan.ads.adapters.hisavana

import android.content.Context
import android.util.Log

import com.cloud.hisavana.sdk.api.adx.TRewarded
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.api.listener.AdListener
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.tradplus.ads.base.adapter.reward.TPRewardAdapter
import com.tradplus.ads.base.common.TPError

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reward adapter for HiSavana with SDK init guard.
 */
class HiSavanaRewardedAdapter : TPRewardAdapter() {

    companion object {
        private const val TAG = "HiSavanaRewardedAdapter"
        /**
         * This flag is distinct from the native adapter's flag, so each adapter class runs its own
         * one-time init. This class passes image-loading optimization as true, unlike the native
         * adapter.
         */
        private val isHiSavanaInitialized = AtomicBoolean(false)
    }

    private var rewardedAd: TRewarded? = null
    private var unitId: String? = null

    override fun getNetworkName(): String = "HiSavana"
    override fun getNetworkVersion(): String = "3.5.1.2"

    override fun loadCustomAd(context: Context, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        val appId = serverExtras["app_id"]
        // Same key order as the native adapter: ad_unit_id first, then unit_id as the fallback.
        val adUnitId = serverExtras["ad_unit_id"] ?: serverExtras["unit_id"]

        // Blank or absent IDs end the load here, before any SDK init or ad creation.
        if (appId.isNullOrBlank()) {
            val error = TPError("Native Network or Custom Event adapter was configured incorrectly.")
            error.setErrorMessage("HiSavana App ID is missing.")
            mLoadAdapterListener?.loadAdapterLoadFailed(error)
            return
        }
        if (adUnitId.isNullOrBlank()) {
            val error = TPError("Native Network or Custom Event adapter was configured incorrectly.")
            error.setErrorMessage("HiSavana Unit ID is missing.")
            mLoadAdapterListener?.loadAdapterLoadFailed(error)
            return
        }
        unitId = adUnitId

        initializeHiSavana(context, appId)

        Log.d(TAG, "Requesting HiSavana Rewarded Ad with Unit ID: $unitId")
        rewardedAd = TRewarded(unitId)
        rewardedAd?.setListener(object : AdListener() {
            override fun onAdLoaded() {
                Log.i(TAG, "HiSavana Rewarded Ad loaded successfully.")
                // null is passed because the ad stays in rewardedAd and is played later through
                // showAd.
                mLoadAdapterListener?.loadAdapterLoaded(null)
            }

            override fun onError(error: TaErrorCode?) {
                Log.e(TAG, "HiSavana Rewarded Ad load failed: Code: ${error?.errorCode}, Msg: ${error?.errorMessage}")
                // The same callback covers load and playback errors. If the ad is already ready
                // (loaded and not timed out), the error goes to the show listener as a video
                // error. Otherwise it is reported as a load failure.
                if (isReady()) {
                    val playError = TPError("Didn\'t find valid adv.Show Failed")
                    playError.setErrorCode(error?.errorCode.toString())
                    playError.setErrorMessage(error?.errorMessage)
                    mShowListener?.onAdVideoError(playError)
                } else {
                    val loadError = TPError("Third-party network failed to provide an ad.")
                    loadError.setErrorCode(error?.errorCode.toString())
                    loadError.setErrorMessage(error?.errorMessage)
                    mLoadAdapterListener?.loadAdapterLoadFailed(loadError)
                }
            }

            override fun onRewarded() {
                Log.d(TAG, "HiSavana user earned reward.")
                mShowListener?.onReward()
            }

            override fun onAdShow() {
                Log.d(TAG, "HiSavana Rewarded Ad shown.")
                mShowListener?.onAdShown()
            }

            override fun onAdClosed() {
                Log.d(TAG, "HiSavana Rewarded Ad closed.")
                mShowListener?.onAdClosed()
            }

            override fun onAdClicked() {
                Log.d(TAG, "HiSavana Rewarded Ad clicked.")
                mShowListener?.onAdClicked()
            }

            // A timeout is reported as a load failure carrying the SDK's network-timeout code,
            // whatever the current readiness.
            override fun onTimeOut() {
                Log.e(TAG, "HiSavana Rewarded Ad load timed out.")
                val loadError = TPError("Third-party network failed to provide an ad.")
                loadError.setErrorCode(TaErrorCode.ERROR_NETWORK_REQUEST_TIME_OUT.errorCode.toString())
                loadError.setErrorMessage("HiSavana Rewarded Ad load timed out.")
                mLoadAdapterListener?.loadAdapterLoadFailed(loadError)
            }
        })
        rewardedAd?.loadAd()
    }

    override fun isReady(): Boolean {
        // Both conditions must hold: the SDK reports the ad ready, and the inherited isAdsTimeOut
        // flag is not set. A null rewardedAd makes the first check false.
        return rewardedAd?.isReady == true && !isAdsTimeOut
    }

    override fun showAd() {
        // This check uses only the SDK's readiness, not isAdsTimeOut. When it fails, the show
        // listener gets a video error instead of a show attempt.
        if (rewardedAd?.isReady == true) {
            rewardedAd?.show()
        } else {
            val error = TPError("Didn\'t find valid adv.Show Failed")
            error.setErrorMessage("Ad is not ready or null.")
            mShowListener?.onAdVideoError(error)
        }
    }

    override fun clean() {
        // After this, isReady returns false and showAd reports an error until a new load creates
        // another TRewarded.
        rewardedAd?.destroy()
        rewardedAd = null
    }

    private fun initializeHiSavana(context: Context, appId: String) {
        // compareAndSet admits only the first caller, so later loads reuse the SDK state set up by
        // the first one.
        if (!isHiSavanaInitialized.compareAndSet(false, true)) return
        try {
            val builder = AdManager.AdConfigBuilder()
                .setAppId(appId)
                .setDebug(false)
                .setShouldOptimizeImageLoading(true)
            AdManager.init(context.applicationContext, builder.build())
            Log.i(TAG, "HiSavana SDK initialized with App ID: $appId")
        } catch (e: Exception) {
            Log.e(TAG, "HiSavana SDK init crashed", e)
        }
    }
}
