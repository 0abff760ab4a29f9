/*
 * Connects a HiSavana splash ad to the TradPlus splash adapter contract. loadCustomAd validates
 * the server extras and initializes the SDK once per process. It then builds a TSplashView on the
 * mediation SDK's current activity and routes that view's callbacks to mLoadAdapterListener and
 * mShowListener. showAd later moves the loaded view into the container the mediation layer
 * supplies. splashView is shared by load, show, isReady and clean, so showing works only after a
 * successful load and before clean.
 */
package com.velmevan.ads.adapters.hisavana

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import util.AllowedAppsInitGuard

import com.cloud.hisavana.sdk.api.adx.TSplashView
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.api.listener.AdListener
import com.cloud.hisavana.sdk.api.listener.OnSkipListener
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.tradplus.ads.base.GlobalTradPlus
import com.tradplus.ads.base.adapter.splash.TPSplashAdapter
import com.tradplus.ads.base.common.TPError

import java.util.concurrent.atomic.AtomicBoolean

class HiSavanaSplashAdapter : TPSplashAdapter() {

    /**
     * Null until loadCustomAd creates the view, and null again after clean.
     */
    private var splashView: TSplashView? = null
    private lateinit var unitId: String
    /**
     * Per-instance flag, reset at each load so that a reused adapter can report a close again.
     */
    private val isAdDismissed = AtomicBoolean(false)

    companion object {
        private const val TAG = "HiSavanaSplashAdapter"
        // Lives in the companion, so every adapter instance in the process shares it.
        private val isHiSavanaInitialized = AtomicBoolean(false)
    }

    private fun initializeHiSavana(context: Context, appId: String) {
        // Only the first caller gets past compareAndSet. The flag stays true even if init throws,
        // so a failed init is not attempted again.
        if (isHiSavanaInitialized.compareAndSet(false, true)) {
            try {
                val config = AdManager.AdConfigBuilder()
                    .setAppId(appId)
                    .setDebug(false)
                    .setShouldOptimizeImageLoading(true)
                    .build()
                AdManager.init(context.applicationContext, config)
                Log.i(TAG, "HiSavana SDK initialized with App ID: $appId")
            } catch (e: Exception) {
                Log.e(TAG, "HiSavana SDK init crashed", e)
            }
        }
    }

    // Reports the close only once, whichever of the close or skip callbacks comes first.
    private fun handleAdDismissed() {
        if (isAdDismissed.compareAndSet(false, true)) {
            mShowListener?.onAdClosed()
        }
    }

    override fun loadCustomAd(context: Context, localExtras: Map<String, Any>, serverExtras: Map<String, String>) {
        val appId = serverExtras["app_id"]
        // The fallback applies only when ad_unit_id is absent. For example, {"ad_unit_id": "",
        // "unit_id": "x"} resolves to "", which then fails the blank check below.
        val resolvedUnit = serverExtras["ad_unit_id"] ?: serverExtras["unit_id"]

        // Checks run in the order app ID, unit ID, activity. Each failure reports once and returns
        // before any view is created.
        if (appId.isNullOrBlank()) {
            val error = AllowedAppsInitGuard.createError("Native Network or Custom Event adapter was configured incorrectly.", "HiSavana App ID is missing.")
            mLoadAdapterListener?.loadAdapterLoadFailed(error)
            return
        }

        if (resolvedUnit.isNullOrBlank()) {
            val error = AllowedAppsInitGuard.createError("Native Network or Custom Event adapter was configured incorrectly.", "HiSavana Unit ID is missing.")
            mLoadAdapterListener?.loadAdapterLoadFailed(error)
            return
        }
        unitId = resolvedUnit

        // This runs before the activity check, so the SDK can be initialized even when the load
        // then fails for lack of an activity.
        initializeHiSavana(context, appId)

        // The view is built on the activity held by the mediation SDK, not on the context
        // parameter.
        val activity = GlobalTradPlus.getInstance().activity ?: run {
            val error = AllowedAppsInitGuard.createError("Context is not Acvitiy context", "Activity is null for HiSavana Splash.")
            mLoadAdapterListener?.loadAdapterLoadFailed(error)
            return
        }

        isAdDismissed.set(false)

        Log.d(TAG, "Creating and loading HiSavana TSplashView with Unit ID: $unitId")

        splashView = TSplashView(activity, unitId)

        splashView?.setListener(object : AdListener() {
            override fun onAdShow() {
                mShowListener?.onAdShown()
            }

            override fun onAdLoaded() {
                Log.i(TAG, "HiSavana SplashView loaded successfully.")
                mLoadAdapterListener?.loadAdapterLoaded(null)
            }

            override fun onError(taErrorCode: TaErrorCode?) {
                // With a null taErrorCode, this reads "Code: null, Msg: null".
                val errorMessage = "Code: ${taErrorCode?.errorCode}, Msg: ${taErrorCode?.errorMessage}"
                Log.e(TAG, "HiSavana Splash load failed: $errorMessage")
                val tpError = TPError("Third-party network failed to provide an ad.").apply {
                    // On a null taErrorCode, toString() on the null result yields the text "null".
                    this.errorCode = taErrorCode?.errorCode.toString()
                    this.errorMessage = taErrorCode?.errorMessage
                }
                mLoadAdapterListener?.loadAdapterLoadFailed(tpError)
            }

            override fun onAdClicked() {
                mShowListener?.onAdClicked()
            }

            override fun onAdClosed() {
                handleAdDismissed()
            }

            override fun onTimeOut() {
                Log.e(TAG, "HiSavana Splash Ad load timed out.")
                val tpError = TPError("Third-party network failed to provide an ad.").apply {
                    // A timeout is reported as a load failure carrying the SDK's
                    // network-request-timeout code.
                    this.errorCode = TaErrorCode.ERROR_NETWORK_REQUEST_TIME_OUT.errorCode.toString()
                    this.errorMessage = "HiSavana Splash Ad load timed out."
                }
                mLoadAdapterListener?.loadAdapterLoadFailed(tpError)
            }
        })

        // A skip tap and the end of the countdown both go through handleAdDismissed, so onAdClosed
        // fires at most once per load.
        splashView?.setSkipListener(object : OnSkipListener {
            override fun onClick() {
                handleAdDismissed()
            }
            override fun onTimeEnd() {
                handleAdDismissed()
            }
        })

        splashView?.loadAd()
    }

    override fun showAd() {
        // Both failure branches report through onAdVideoError on the show listener, not through
        // the load listener.
        mAdContainerView?.let { container ->
            if (splashView?.isReady() == true) {
                (splashView?.parent as? ViewGroup)?.removeView(splashView)
                container.addView(splashView)
                splashView?.show()
            } else {
                val error = AllowedAppsInitGuard.createError("Didn't find valid adv.Show Failed", "Ad not ready or null.")
                mShowListener?.onAdVideoError(error)
            }
        } ?: run {
            val error = AllowedAppsInitGuard.createError("Didn't find valid adv.Show Failed", "Ad Container is null.")
            mShowListener?.onAdVideoError(error)
        }
    }

    override fun clean() {
        // After this, isReady returns false and showAd reports the ad as not ready.
        splashView?.destroy()
        splashView = null
    }

    /**
     * Comparing with true turns a null view into false.
     */
    override fun isReady(): Boolean = splashView?.isReady == true
    override fun getNetworkName(): String = "HiSavana"
    override fun getNetworkVersion(): String = "3.5.1.2"
}
