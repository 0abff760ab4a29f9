/*
 * Bridges the HiSavana interstitial SDK into TradPlus's interstitial adapter contract.
 * loadCustomAd validates the app and unit IDs from serverExtras and initializes the SDK at most
 * once per process through the companion's atomic flag. It then builds a TInterstitial whose
 * listener sends load results to mLoadAdapterListener and display events to mShowListener. showAd
 * only works after a load has produced a ready ad, and clean destroys the ad so a later load
 * starts fresh.
 */
package com.velmevan.ads.adapters.hisavana

import android.content.Context
import android.util.Log
import common.AllowedAppsInitGuard
import com.cloud.hisavana.sdk.api.adx.TInterstitial
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.api.listener.AdListener
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.tradplus.ads.base.adapter.interstitial.TPInterstitialAdapter
import com.tradplus.ads.base.common.TPError
import java.util.concurrent.atomic.AtomicBoolean

class HiSavanaInterstitialAdapter : TPInterstitialAdapter() {

    /**
     * Replaced on every loadCustomAd and set to null by clean, which makes both isReady and showAd
     * treat the ad as absent.
     */
    private var interstitialAd: TInterstitial? = null
    /**
     * Holds the last unit ID that passed validation; the TInterstitial is built from it.
     */
    private var unitId: String? = null

    companion object {
        private const val TAG = "HiSavanaInterstitialAdapter"
        /**
         * Guard agar AdManager.init() hanya dipanggil sekali, walaupun
         * initializeHiSavana() dipanggil dari setiap loadCustomAd() baru.
         */
        private val isHiSavanaInitialized = AtomicBoolean(false)
    }

    override fun getNetworkName(): String {
        return "HiSavana"
    }

    override fun getNetworkVersion(): String {
        return "3.5.1.2"
    }

    /**
     * Needs both the SDK's readiness and the inherited isAdsTimeOut flag to be false, so a ready
     * ad that TradPlus has marked as timed out is reported as not ready.
     */
    override fun isReady(): Boolean {
        return interstitialAd?.isReady == true && !isAdsTimeOut
    }

    override fun loadCustomAd(context: Context, localExtras: Map<String, Any?>, serverExtras: Map<String, String>) {
        val appId = serverExtras["app_id"]
        // "ad_unit_id" wins and "unit_id" is only a fallback; with only unit_id="u1" present, "u1"
        // is used.
        val unitId = serverExtras["ad_unit_id"] ?: serverExtras["unit_id"]

        // The app ID is checked first, so when both IDs are missing the error names the app ID.
        if (appId.isNullOrBlank() || unitId.isNullOrBlank()) {
            val error = if (appId.isNullOrBlank()) {
                AllowedAppsInitGuard.createError("Native Network or Custom Event adapter was configured incorrectly.", "HiSavana App ID is missing.")
            } else {
                AllowedAppsInitGuard.createError("Native Network or Custom Event adapter was configured incorrectly.", "HiSavana Unit ID is missing.")
            }
            mLoadAdapterListener?.loadAdapterLoadFailed(error)
            return
        }

        // Stored before the constructor below, so the !! there reads a value already checked as
        // non-blank.
        this.unitId = unitId
        // Initialization must come before the TInterstitial is built; only the first app ID ever
        // seen reaches AdManager.init, and later ones are ignored.
        initializeHiSavana(context, appId)
        Log.d(TAG, "Requesting HiSavana Interstitial with Unit ID: $unitId")

        interstitialAd = TInterstitial(this.unitId!!)
        interstitialAd?.setListener(object : AdListener() {
            override fun onAdLoaded() {
                Log.i(TAG, "HiSavana Interstitial loaded successfully.")
                mLoadAdapterListener?.loadAdapterLoaded(null)
            }

            override fun onAdShow() {
                Log.d(TAG, "HiSavana Interstitial shown.")
                mShowListener?.onAdShown()
            }

            override fun onAdClicked() {
                Log.d(TAG, "HiSavana Interstitial clicked.")
                mShowListener?.onAdClicked()
            }

            override fun onAdClosed() {
                Log.d(TAG, "HiSavana Interstitial closed.")
                mShowListener?.onAdClosed()
            }

            override fun onError(error: TaErrorCode?) {
                val errorDetail = "Code: ${error?.errorCode}, Msg: ${error?.errorMessage}"
                Log.e(TAG, "HiSavana Interstitial load failed: $errorDetail")
                // An error after the ad became ready counts as a show failure on the show
                // listener; otherwise it is a load failure.
                if (isReady()) {
                    val tpError = TPError("Didn't find valid adv.Show Failed")
                    // If error is null, this stores the text "null", because toString is called on
                    // a null value.
                    tpError.errorCode = error?.errorCode.toString()
                    tpError.errorMessage = error?.errorMessage
                    mShowListener?.onAdVideoError(tpError)
                } else {
                    val tpError = TPError("Third-party network failed to provide an ad.")
                    tpError.errorCode = error?.errorCode.toString()
                    tpError.errorMessage = error?.errorMessage
                    mLoadAdapterListener?.loadAdapterLoadFailed(tpError)
                }
            }

            override fun onTimeOut() {
                Log.e(TAG, "HiSavana Interstitial Ad load timed out.")
                val tpError = TPError("Third-party network failed to provide an ad.")
                // Reports a timeout with the SDK's own network-timeout code, so callers see the
                // same code they would get from onError.
                tpError.errorCode = TaErrorCode.ERROR_NETWORK_REQUEST_TIME_OUT.errorCode.toString()
                tpError.errorMessage = "HiSavana Interstitial Ad load timed out."
                mLoadAdapterListener?.loadAdapterLoadFailed(tpError)
            }
        })
        interstitialAd?.loadAd()
    }

    override fun showAd() {
        // Checks only the SDK's readiness, not the timeout flag that isReady also uses.
        if (interstitialAd?.isReady == true) {
            interstitialAd?.show()
        } else {
            val error = AllowedAppsInitGuard.createError("Didn't find valid adv.Show Failed", "Ad is not ready or null.")
            mShowListener?.onAdVideoError(error)
        }
    }

    override fun clean() {
        interstitialAd?.destroy()
        interstitialAd = null
    }

    private fun initializeHiSavana(context: Context, appId: String) {
        // The flag flips before init runs, so an init that throws is logged and never retried on
        // later loads.
        if (isHiSavanaInitialized.compareAndSet(false, true)) {
            try {
                val adConfig = AdManager.AdConfigBuilder()
                    .setAppId(appId)
                    .setDebug(false)
                    .setShouldOptimizeImageLoading(true)
                // The SDK receives the application context rather than the Context passed in for
                // this load.
                AdManager.init(context.applicationContext, adConfig.build())
                Log.i(TAG, "HiSavana SDK initialized with App ID: $appId")
            } catch (e: Exception) {
                Log.e(TAG, "HiSavana SDK init crashed", e)
            }
        }
    }
}
