/*
 * Loads and shows Maticoo splash ads for the mediation layer by linking the SplashAd static API to
 * the load and impression listeners inherited from CustomSplashAdapter. A load first checks that
 * the host AdsManager is ready and reads the app key and unit id from server extras. It then
 * initializes the Maticoo SDK once per process through the companion and posts startLoadAd to the
 * main thread. The placementId field is shared by every later step: it keys the SDK listener, the
 * readiness check, show and teardown, so loadCustomNetworkAd must run before show, and destory
 * clears it.
 */
package com.velmevan.ads.adapters.matico

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup

import com.velmevan.ads.AdsManager
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.ad.splash.SplashAd
import com.maticoo.sdk.ad.splash.SplashAdListener
import com.maticoo.sdk.ad.utils.error.Error
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.maticoo.sdk.utils.error.InternalError
import com.torvolia.core.api.ErrorCode
import com.torvolia.core.api.MediationInitCallback
import com.torvolia.core.api.TUCustomLoadListener
import com.torvolia.splashad.unitgroup.api.CustomSplashAdapter
import com.torvolia.splashad.unitgroup.api.CustomSplashEventListener

class MaticooSplashAdapter : CustomSplashAdapter(){

    private val TAG = "MaticooSplashAdapter"
    private var placementId: String? = null

    companion object {
        /**
         * Shared by all adapter instances and set only in the SDK's success callback, so after a
         * failed init it stays false and the next load tries init again.
         */
        @Volatile
        internal var isSdkInitialized = false
        private val initLock = Any()

        fun initializeMaticooSdk(
            activity: Activity,
            appKey: String,
            callback: MediationInitCallback
        ) {
            // This unlocked check lets callers skip the lock once init has succeeded; the same
            // check inside the lock covers a caller that passed this one while another thread was
            // setting the flag.
            if (isSdkInitialized) {
                callback.onSuccess()
                return
            }

            synchronized(initLock) {
                if (isSdkInitialized) {
                    callback.onSuccess()
                    return
                }

                val initConfiguration = InitConfiguration.Builder()
                    .appKey(appKey)
                    .logEnable(false)
                    .build()

                MaticooAds.init(activity, initConfiguration, object : InitCallback {
                    override fun onSuccess() {
                        isSdkInitialized = true
                        Log.i("MaticooSDK_Init", "Maticoo SDK INITIALIZED SUCCESSFULLY!")
                        callback.onSuccess()
                    }

                    override fun onError(error: InternalError?) {
                        val errorMsg = "Maticoo SDK INIT FAILED: ${error?.errorMessage}"
                        Log.e("MaticooSDK_Init", errorMsg)
                        // The flag is left false here, so the caller's onFail reports this load's
                        // failure and a later call repeats init.
                        callback.onFail(errorMsg)
                    }
                })
            }
        }
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        // The load stops before any Maticoo call when the host AdsManager isn't ready; the error
        // code is empty and only the message carries the reason.
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError(
                "",
                "TopOn SDK is not initialized yet. Skipping HiSavana ad load."
            )
            return
        } else {
            val appKey = serverExtras["app_key"] as? String
            // ad_unit_id takes precedence over unit_id, and a non-String value counts as absent,
            // e.g. ad_unit_id = 123 (an Int) falls through to unit_id.
            val unitId = serverExtras["ad_unit_id"] as? String ?: serverExtras["unit_id"] as? String

            if (appKey.isNullOrBlank()) {
                mLoadListener?.onAdLoadError("", "Maticoo App Key is missing.")
                return
            }

            if (unitId.isNullOrBlank()) {
                mLoadListener?.onAdLoadError("", "Placement ID is missing.")
                return
            }

            // The id is kept in a field because startLoadAd, isAdReady, show and destory all read
            // it rather than taking it as a parameter.
            placementId = unitId

            // Maticoo init is given an Activity, so an application Context is rejected here with a
            // load error.
            val activity: Activity? = context as? Activity

            if (activity == null) {
                mLoadListener?.onAdLoadError("", "Context must be an Activity for Maticoo.")
                return
            }

            initializeMaticooSdk(activity, appKey, object : MediationInitCallback {
                override fun onSuccess() {
                    this@MaticooSplashAdapter.postOnMainThread { startLoadAd() } // Start ad load on the main thread
                }

                override fun onFail(errorMsg: String) {
                    mLoadListener?.onAdLoadError("", "Maticoo SDK init failed: $errorMsg")
                }
            })
        }
    }

    private fun startLoadAd() {
        // startLoadAd reads placementId when the posted task runs, so if destory ran first it
        // returns without requesting an ad or calling any listener.
        val unitId = placementId ?: return
        Log.d(TAG, "Requesting Maticoo Splash Ad with Placement ID: $unitId")

        // Listeners are registered per placement id, and each callback also compares pid with
        // unitId, so events for other placements are ignored.
        SplashAd.setAdListener(unitId, object : SplashAdListener() {

            override fun onAdLoadSuccess(pid: String) {
                if (pid == unitId) {
                    mLoadListener?.onAdCacheLoaded()
                }
            }

            override fun onAdLoadFailed(pid: String, error: Error?) {
                if (pid == unitId) {
                    val errorMessage = error?.message ?: "Unknown Maticoo error"
                    mLoadListener?.onAdLoadError("", errorMessage)
                }
            }

            override fun onAdDisplayed(pid: String) {
                if (pid == unitId) {
                    mImpressionListener?.onSplashAdShow()
                }
            }

            override fun onAdClicked(pid: String) {
                if (pid == unitId) {
                    mImpressionListener?.onSplashAdClicked()
                }
            }

            override fun onAdClosed(pid: String) {
                if (pid == unitId) {
                    // The registration for this pid is cleared before the dismiss event is
                    // reported.
                    SplashAd.setAdListener(pid, null)
                    mImpressionListener?.onSplashAdDismiss()
                }
            }
        })

        SplashAd.loadAd(unitId)
    }

    override fun isAdReady(): Boolean {
        // This is false before a load has stored an id or after destory; otherwise the SDK's
        // readiness for that id decides.
        return placementId?.let { SplashAd.isReady(it) } ?: false
    }

    override fun show(activity: Activity, container: ViewGroup) {
        val unitId = placementId ?: return
        // A show without a ready ad is reported through the impression listener as a show failure
        // with code 4006, not through the load listener.
        if (isAdReady()) {
            SplashAd.showAd(unitId)
        } else {
            Log.e(TAG, "Maticoo Splash Ad is not ready, cannot show.")
            mImpressionListener?.onSplashAdShowFail(ErrorCode.getErrorCode("4006", "", "Ad not ready"))
        }
    }

    /**
     * The listener is detached before the SDK ad is destroyed; clearing the id afterwards makes
     * isAdReady return false and show return immediately.
     */
    override fun destory() {
        placementId?.let { unitId ->
            SplashAd.setAdListener(unitId, null)
            SplashAd.destroy(unitId)
        }
        placementId = null
    }

    override fun getNetworkName(): String = "Maticoo"

    override fun getNetworkSDKVersion(): String = "1.8.6.2"

    override fun getNetworkPlacementId(): String? = placementId
}
