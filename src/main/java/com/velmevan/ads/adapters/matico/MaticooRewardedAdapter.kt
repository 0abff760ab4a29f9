/*
 * Connects the Maticoo rewarded video SDK to the mediation framework's custom rewarded-video
 * adapter. A load first checks that AdsManager reports its SDK as ready and reads the app key and
 * placement ID from the server extras. It then initializes Maticoo through a flag and lock shared
 * by all instances, and posts the actual ad request to the main thread. The listener registered in
 * startLoadAd sends load events to mLoadListener and playback events to mImpressionListener, each
 * filtered by placement ID. isAdReady, show and destory all depend on placementId, which a load
 * sets and destory clears.
 */
package com.velmevan.ads.adapters.matico

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velmevan.ads.AdsManager
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.ad.video.RewardedVideoAd
import com.maticoo.sdk.ad.video.RewardedVideoListener
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.torvolia.core.api.MediationInitCallback
import com.torvolia.core.api.TUCustomLoadListener
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardedVideoEventListener

/**
 * Custom TopOn Adapter for Maticoo Rewarded Video Ads.
 * Uses the native Maticoo SDK to handle the full lifecycle (load, show, reward).
 */
class MaticooRewardedAdapter : CustomRewardVideoAdapter() {
    /**
     * Set only after both extras pass validation; while null, startLoadAd and show return early
     * and isAdReady is false.
     */
    private var placementId: String? = null
    private val TAG = "MaticooRewardedAdapter"
    /**
     * Becomes true when Maticoo reports a reward and is reset to false just before each show, so
     * it describes only the latest showing.
     */
    var hasRewarded = false

    companion object {
        // --- GLOBAL MATICOO INITIALIZATION STATE ---
        @Volatile
        private var isSdkInitialized = false
        private val initLock = Any()

        /**
         * The flag is set only on success, so after a failed init the next load calls
         * MaticooAds.init again.
         */
        fun initializeMaticooSdk(activity: Activity, appKey: String, callback: MediationInitCallback) {
            if (isSdkInitialized) {
                callback.onSuccess()
                return
            }

            synchronized(initLock) {
                // Double-check locking inside synchronized block
                if (!isSdkInitialized) {
                    val config = InitConfiguration.Builder()
                        .appKey(appKey)
                        .logEnable(false)
                        .build()

                    MaticooAds.init(activity, config, object : InitCallback {
                        override fun onSuccess() {
                            isSdkInitialized = true
                            Log.i("MaticooSDK_Init", "Maticoo SDK INITIALIZED SUCCESSFULLY!")
                            callback.onSuccess()
                        }

                        override fun onError(error: com.maticoo.sdk.utils.error.InternalError?) {
                            val msg = "Maticoo SDK INIT FAILED: ${error?.errorMessage}"
                            Log.e("MaticooSDK_Init", msg)
                            callback.onFail(msg)
                        }
                    })
                } else {
                    callback.onSuccess()
                }
            }
        }
    }

    override fun getNetworkName(): String = "Maticoo"
    /**
     * Hardcoded string; it is not read from the SDK at runtime.
     */
    override fun getNetworkSDKVersion(): String = "1.8.6.2"
    override fun getNetworkPlacementId(): String? = placementId

    /**
     * Loads the custom native ad.
     */
    override fun loadCustomNetworkAd(context: Context, serverExtras: Map<String, Any?>, localExtras: Map<String, Any?>) {
        // Every failure path reports through mLoadListener with an empty error code and a text
        // message, then returns.
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError("", "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            return
        }
            // 1. Extract credentials
            val appKey = serverExtras["app_key"] as? String
            // ad_unit_id wins whenever it is a String; unit_id is used only when ad_unit_id is
            // absent or not a String. For example, ad_unit_id = "" with unit_id = "p1" still
            // yields "" and fails the blank check below.
            val pid = serverExtras["ad_unit_id"] as? String ?: serverExtras["unit_id"] as? String
            if (appKey.isNullOrBlank()) {
                mLoadListener?.onAdLoadError("", "Maticoo App Key is missing.")
                return
            }
            if (pid.isNullOrBlank()) {
                mLoadListener?.onAdLoadError("", "Placement ID is missing.")
                return
            }
            placementId = pid

            (context as? Activity)?.let { activity ->
                initializeMaticooSdk(activity, appKey, object : MediationInitCallback {
                    override fun onSuccess() {
                        // The request is posted to the main thread instead of running on whatever
                        // thread delivered the init callback.
                        postOnMainThread { startLoadAd() }
                    }
                    override fun onFail(errorMsg: String) {
                        mLoadListener?.onAdLoadError("", "Maticoo SDK init failed: $errorMsg")
                    }
                })
            } ?: run {
                // An application or service Context cannot initialize Maticoo here, so the load
                // ends with an error.
                mLoadListener?.onAdLoadError("", "Context must be an Activity for Maticoo.")
                return
            }

    }
    private fun startLoadAd() {
        val currentPlacementId = placementId ?: return
        Log.d(TAG, "Requesting Maticoo Rewarded Ad with Placement ID: $currentPlacementId")

        // Each callback compares its pid with the captured currentPlacementId, so events for other
        // placements are ignored.
        RewardedVideoAd.setAdListener(currentPlacementId, object : RewardedVideoListener() {

            override fun onRewardedVideoAdLoadSuccess(pid: String) {
                if (pid == currentPlacementId) {
                    mLoadListener?.onAdCacheLoaded()
                }
            }

            override fun onRewardedVideoAdLoadFailed(pid: String, error: com.maticoo.sdk.ad.utils.error.Error?) {
                if (pid == currentPlacementId) {
                    mLoadListener?.onAdLoadError("", error?.message ?: "Unknown Maticoo error")
                }
            }

            override fun onRewardedVideoAdShowed(pid: String) {
                // Not required
            }

            override fun onRewardedVideoAdShowFailed(pid: String, error: com.maticoo.sdk.ad.utils.error.Error?) {
                if (pid == currentPlacementId) {
                    mImpressionListener?.onRewardedVideoAdPlayFailed("", error?.message ?: "Unknown show error")
                }
            }

            override fun onRewardedVideoAdClicked(pid: String) {
                if (pid == currentPlacementId) {
                    mImpressionListener?.onRewardedVideoAdPlayClicked()
                }
            }

            // The reward is forwarded separately from completion; either can arrive without the
            // other.
            override fun onRewardedVideoAdRewarded(pid: String) {
                if (pid == currentPlacementId) {
                    hasRewarded = true
                    mImpressionListener?.onReward()
                }
            }

            override fun onRewardedVideoAdCompleted(pid: String) {
                if (pid == currentPlacementId) {
                    mImpressionListener?.onRewardedVideoAdPlayEnd()
                }
            }

            override fun onRewardedVideoAdStarted(pid: String) {
                if (pid == currentPlacementId) {
                    mImpressionListener?.onRewardedVideoAdPlayStart()
                }
            }

            override fun onRewardedVideoAdClosed(pid: String) {
                if (pid == currentPlacementId) {
                    // Removing the listener on close stops later events for this placement from
                    // reaching this adapter; the next load registers a new one.
                    RewardedVideoAd.setAdListener(pid, null)
                    mImpressionListener?.onRewardedVideoAdClosed()
                }
            }

        })

        RewardedVideoAd.loadAd(currentPlacementId)
    }

    override fun isAdReady(): Boolean {
        // Readiness comes from the SDK for the current placement; before a load or after destory
        // there is none, so the result is false.
        return placementId?.let { RewardedVideoAd.isReady(it) } ?: false
    }

    override fun show(activity: Activity) {
        val pid = placementId ?: return
        if (isAdReady()) {
            hasRewarded = false
            RewardedVideoAd.showAd(pid)
        } else {
            Log.e(TAG, "Maticoo Rewarded Ad is not ready to be shown.")
            // An ad that is not ready is reported as a playback failure rather than being silently
            // dropped.
            mImpressionListener?.onRewardedVideoAdPlayFailed("", "Maticoo Rewarded Ad is not ready to be shown.")
        }
    }

    override fun destory() {
        // Detaching the listener and clearing the ID makes later isAdReady calls return false and
        // show return without doing anything.
        placementId?.let { RewardedVideoAd.setAdListener(it, null) }
        placementId = null
    }
}
