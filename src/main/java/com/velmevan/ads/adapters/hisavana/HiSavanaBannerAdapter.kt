/*
 * Plugs HiSavana banners into TradPlus as a custom banner adapter. loadCustomAd reads the app and
 * unit IDs from serverExtras and initializes the HiSavana SDK once per process. It then creates a
 * TBannerView whose listener turns HiSavana callbacks into TradPlus calls: a successful load wraps
 * the view in a TPBannerAdImpl and reports it, and errors or timeouts report a TPError. clean
 * destroys the view and drops both references.
 */
package com.velmevan.ads.adapters.hisavana

import android.content.Context
import android.util.Log
import com.cloud.hisavana.sdk.api.adx.TBannerView
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.api.listener.AdListener
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.tradplus.ads.base.adapter.banner.TPBannerAdImpl
import com.tradplus.ads.base.adapter.banner.TPBannerAdapter
import com.tradplus.ads.base.common.TPError
import java.util.concurrent.atomic.AtomicBoolean

class HiSavanaBannerAdapter : TPBannerAdapter() {

    /**
     * The wrapper is set only after a successful load, so click, close and impression callbacks
     * that arrive before then do nothing.
     */
    private var mBannerView: TBannerView? = null
    private var mTradPlusBannerAd: TPBannerAdImpl? = null

    companion object {
        private const val TAG = "HiSavanaBannerAdapter"

        /**
         * This is a companion field shared by every adapter instance, so SDK init runs at most
         * once, even when loads happen at the same time.
         */
        private val isHiSavanaInitialized = AtomicBoolean(false)
    }

    /**
     * Once both references are null, listener callbacks that still arrive find nothing to forward
     * to.
     */
    override fun clean() {
        mBannerView?.destroy()
        mBannerView = null
        mTradPlusBannerAd = null
    }

    override fun loadCustomAd(context: Context, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        val app_id = serverExtras.get("app_id")
        // Either key spelling is accepted for the unit ID, and ad_unit_id wins when both are
        // present.
        val adUnitId = serverExtras.get("ad_unit_id") ?: serverExtras.get("adunit_id")

        if (app_id.isNullOrBlank() || adUnitId.isNullOrBlank()) {
            Log.e(TAG, "HiSavana App ID or Unit ID is missing from serverExtras.")
            mLoadAdapterListener?.loadAdapterLoadFailed(
                TPError("Native Network or Custom Event adapter was configured incorrectly.").apply {
                    setErrorMessage("HiSavana parameters missing")
                }
            )
            return
        }

        // Only the first call's app ID takes effect, so later loads that carry a different app ID
        // reuse the existing initialization.
        initializeHiSavana(context, app_id)

        Log.d(TAG, "Requesting HiSavana Banner with Unit ID: $adUnitId")
        mBannerView = TBannerView(context, adUnitId).apply {
            setListener(object : AdListener() {

                override fun onAdClosed() {
                    Log.d(TAG, "HiSavana Banner closed (generic).")
                    mTradPlusBannerAd?.adClosed()
                }

                override fun onAdClosed(view: TBannerView?) {
                    Log.d(TAG, "HiSavana Banner closed.")
                    mTradPlusBannerAd?.adClosed()
                }

                override fun onAdClicked() {
                    Log.d(TAG, "HiSavana Banner clicked.")
                    mTradPlusBannerAd?.adClicked()
                }

                override fun onAdLoaded() {
                    Log.i(TAG, "HiSavana Banner loaded successfully.")

                    // The return skips the failure report below, so that failure is sent only if
                    // mBannerView has already been cleared, for example by clean before this
                    // callback arrived.
                    mBannerView?.let {
                        it.show()
                        mTradPlusBannerAd = TPBannerAdImpl(null, it)

                        mLoadAdapterListener?.loadAdapterLoaded(mTradPlusBannerAd)
                        return
                    }

                    mLoadAdapterListener?.loadAdapterLoadFailed(
                        TPError("Third-party network failed to provide an ad.").apply {
                            setErrorMessage("HiSavana banner view is null")
                        }
                    )
                }

                override fun onAdShow() {
                    Log.d(TAG, "HiSavana Banner impression.")
                    mTradPlusBannerAd?.adShown()
                }

                override fun onError(taErrorCode: TaErrorCode?) {
                    Log.e(TAG, "HiSavana Banner load failed: ${taErrorCode?.errorMessage}")
                    mLoadAdapterListener?.loadAdapterLoadFailed(
                        TPError("Third-party network failed to provide an ad.").apply {
                            // If taErrorCode is null, the code becomes the string "null" and the
                            // message is null.
                            setErrorCode(taErrorCode?.errorCode.toString())
                            setErrorMessage(taErrorCode?.errorMessage)
                        }
                    )
                }

                override fun onTimeOut() {
                    Log.e(TAG, "HiSavana Banner Ad load timed out.")
                    mLoadAdapterListener?.loadAdapterLoadFailed(
                        TPError("Third-party network failed to provide an ad.").apply {
                            // HiSavana's own network-timeout code is reused, so TradPlus sees a
                            // timeout with a HiSavana error code.
                            setErrorCode(TaErrorCode.ERROR_NETWORK_REQUEST_TIME_OUT.errorCode.toString())
                            setErrorMessage("HiSavana Banner Ad load timed out.")
                        }
                    )
                }
            })
        }

        // The load starts only after the listener is attached, so no early callback is missed.
        mBannerView?.loadAd()
    }

    override fun getNetworkVersion(): String {
        return "3.5.1.2"
    }

    override fun getNetworkName(): String {
        return "HiSavana"
    }

    private fun initializeHiSavana(context: Context, apiKey: String) {
        // Prevent multiple initialization
        if (!isHiSavanaInitialized.compareAndSet(false, true)) {
            return
        }

        try {
            val config = AdManager.AdConfigBuilder()
                .setAppId(apiKey)
                .build()

            AdManager.init(context.applicationContext, config)

            Log.i(TAG, "HiSavana SDK initialized with App ID: $apiKey")
        } catch (e: Exception) {
            Log.e(TAG, "HiSavana SDK init crashed", e)
        }
    }
}
