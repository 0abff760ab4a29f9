/*
 * Bridges a TradPlus splash ad into the CustomSplashAdapter contract. loadCustomNetworkAd
 * validates the app and unit ids, requires an Activity and initializes the TradPlus SDK once per
 * process under a lock. It then posts startLoadAd to the main thread, which replaces any earlier
 * TPSplash and maps its callbacks onto mLoadListener and mImpressionListener. show checks the
 * container and readiness before showing. Dismissal is reported at most once per load through an
 * atomic flag, which also destroys the splash.
 */
package com.velmevan.ads.adapters.tradplus

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.torvolia.core.api.ErrorCode
import com.torvolia.splashad.unitgroup.api.CustomSplashAdapter
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.base.bean.TPBaseAd
import com.tradplus.ads.open.TradPlusSdk
import com.tradplus.ads.open.splash.SplashAdListener
import com.tradplus.ads.open.splash.TPSplash
import java.util.concurrent.atomic.AtomicBoolean

class TradPlusSplashAdapter : CustomSplashAdapter() {

    private val TAG = "TradPlusSplashAdapter"
    private var tpSplash: TPSplash? = null
    private var unitId: String? = null
    /**
     * Reset to false at the start of each load, so each loaded ad can report its dismissal once.
     */
    private val isAdDismissed = AtomicBoolean(false)

    companion object {
        // Volatile so the unlocked first check in loadCustomNetworkAd sees a value written by
        // another thread; initLock guards the second check.
        @Volatile
        private var isSdkInitialized = false

        private val initLock = Any()
    }

    private fun handleAdDismissed() {
        // Only the first caller flips the flag. Later calls before the next load do nothing, so
        // onSplashAdDismiss and destory each run once.
        if (isAdDismissed.compareAndSet(false, true)) {
            mImpressionListener?.onSplashAdDismiss()
            destory()
        }
    }

    private fun startLoadAd(activity: Activity) {

        unitId?.let { unitId ->
            Log.d(TAG, "Creating and loading TradPlus TPSplash with Unit ID: $unitId")
            // Destroys any splash from an earlier load before it is replaced, so the old instance
            // does not keep its listener.
            tpSplash?.onDestroy()
            tpSplash = TPSplash(activity, unitId)

            tpSplash?.setAdListener(object : SplashAdListener {

                override fun onAdLoaded(adInfo: TPAdInfo, splashAd: TPBaseAd) {
                    Log.i(TAG, "TradPlus SplashView loaded successfully.")
                    mLoadListener?.onAdCacheLoaded()
                }

                override fun onAdLoadFailed(error: TPAdError?) {
                    // A null error gives the code string "null" and a null message, because
                    // toString on a null Int returns "null".
                    mLoadListener?.onAdLoadError(error?.errorCode.toString(), error?.errorMsg)
                }

                override fun onAdImpression(adInfo: TPAdInfo) {
                    mImpressionListener?.onSplashAdShow()
                }

                override fun onAdClicked(adInfo: TPAdInfo) {
                    mImpressionListener?.onSplashAdClicked()
                }

                override fun onAdShowFailed(adInfo: TPAdInfo, error: TPAdError?) {
                    // Wraps TradPlus's own code and message under the same "4006" code that show
                    // uses for its local failures.
                    mImpressionListener?.onSplashAdShowFail(
                        ErrorCode.getErrorCode(
                            "4006",
                            error?.errorCode.toString(),
                            error?.errorMsg
                        )
                    )
                }

                override fun onAdClosed(adInfo: TPAdInfo) {
                    handleAdDismissed()
                }
            })
            tpSplash?.loadAd(null)
        }
    }

    override fun isAdReady(): Boolean {
        return tpSplash?.isReady ?: false
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {

        val appId = serverExtras["app_id"] as? String
        // ad_unit_id wins whenever it is a String. For example, {"unit_id": "x"} yields "x", but
        // {"ad_unit_id": "", "unit_id": "x"} yields "" and is then rejected as blank.
        val adUnitId = serverExtras["ad_unit_id"] as? String ?: serverExtras["unit_id"] as? String

        if (appId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus App ID is missing.")
            return
        }

        if (adUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus Unit ID is missing.")
            return
        }

        // Stored before the Activity check, so getNetworkPlacementId still returns the id when the
        // load fails for a non-Activity context.
        this.unitId = adUnitId
        val activity = context as? Activity
        if (activity == null) {
            mLoadListener?.onAdLoadError("", "Context must be an Activity for TradPlus Splash.")
            return
        }

        isAdDismissed.set(false)
        // Double-checked locking: the outer read skips the lock after the first init, and the
        // inner read stops two threads from both calling initSdk.
        if (!isSdkInitialized) {
            synchronized(initLock) {
                if (!isSdkInitialized) {
                    try {
                        TradPlusSdk.initSdk(context.applicationContext, appId)
                        // Set only after initSdk returns without throwing, so a failed init is
                        // tried again on the next load.
                        isSdkInitialized = true
                        Log.i(TAG, "TradPlus SDK initialized successfully with App ID: $appId")
                    } catch (e: Throwable) {
                        mLoadListener?.onAdLoadError("", "TradPlus SDK init failed: ${e.message}")
                        return
                    }
                }
            }
        }

        // Load results arrive later through the listener that startLoadAd attaches.
        postOnMainThread { startLoadAd(activity) }
    }

    override fun destory() {
        // Also called from handleAdDismissed after close; clearing the reference makes isAdReady
        // return false and show fail with "Ad not ready" until the next load.
        tpSplash?.onDestroy()
        tpSplash = null
    }

    override fun getNetworkName(): String {
        return "TradPlus"
    }

    override fun getNetworkPlacementId(): String? {
        return unitId
    }

    override fun getNetworkSDKVersion(): String {
        return TradPlusSdk.getSdkVersion()
    }

    override fun show(activity: Activity, viewGroup: ViewGroup?) {
        if (viewGroup == null) {
            mImpressionListener?.onSplashAdShowFail(
                ErrorCode.getErrorCode(
                    "4006",
                    "-1",
                    "Container is null"
                )
            )
            return
        }
        if (tpSplash?.isReady != true) {
            mImpressionListener?.onSplashAdShowFail(
                ErrorCode.getErrorCode(
                    "4006",
                    "-1",
                    "Ad not ready"
                )
            )
            return
        }
        tpSplash?.showAd(viewGroup)
    }
}
