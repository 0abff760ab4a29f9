/*
 * Adapts TradPlus rewarded video ads to the host's CustomRewardVideoAdapter. loadCustomNetworkAd
 * validates app_id and ad_unit_id from serverExtras and initializes the TradPlus SDK once per
 * class behind a lock. It then stores the unit id and passes startLoadAd to postOnMainThread.
 * startLoadAd discards any earlier TPReward, creates a new one and routes its callbacks. Load
 * results go to mLoadListener, while clicks, impressions, rewards, closes and playback errors go
 * to mImpressionListener. isAdReady, show and destory all act on the current rewardedAd, so they
 * only have an effect after a load has created it.
 */
package com.velmevan.ads.adapters.tradplus

import android.app.Activity
import android.content.Context
import android.util.Log
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.TradPlusSdk
import com.tradplus.ads.open.reward.RewardAdListener
import com.tradplus.ads.open.reward.TPReward

class TradPlusRewardedAdapter : CustomRewardVideoAdapter() {

    companion object {
        private val TAG = "TradPlusRewardedAdapter"
        private val initLock = Any()

        /**
         * Volatile so that the unlocked check sees another thread's write. This flag belongs to
         * this class alone, so the native adapter keeps a separate one.
         */
        @Volatile
        private var isSdkInitialized = false
    }

    /**
     * The TPReward from the latest startLoadAd. isAdReady, show and destory all read it, and the
     * onAdFailed branch depends on it.
     */
    private var rewardedAd: TPReward? = null
    private var unitId: String? = null


    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        // A value that is missing or is not a String becomes null and fails the blank check below.
        val currentAppId = serverExtras["app_id"] as? String
        val currentUnitId = serverExtras["ad_unit_id"] as? String

        if (currentAppId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus App ID is missing from serverExtras.")
            return
        }

        if (currentUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "TradPlus Unit ID is missing from serverExtras.")
            return
        }

        this.unitId = currentUnitId


        // The SDK is initialized only once per process.
        if (!isSdkInitialized) {
            synchronized(initLock) {
                // Checked again under the lock because another thread may have completed
                // initialization while this one waited.
                if (!isSdkInitialized) {
                    try {
                        TradPlusSdk.initSdk(context.applicationContext, currentAppId);
                        // Set only after initSdk returns, so an init that throws leaves it false
                        // and the next load retries.
                        isSdkInitialized = true
                        Log.i(
                            TAG,
                            "TradPlus SDK initialized successfully with App ID: $currentAppId"
                        )
                    } catch (t: Throwable) {
                        val message = "TradPlus SDK init failed: ${t.message}"
                        Log.e(TAG, message, t)
                        mLoadListener?.onAdLoadError("", message)
                        return
                    }
                }
            }
        }

        // Reached only after both ids pass their checks and the SDK is initialized; every early
        // return above skips loading.
        this.postOnMainThread { startLoadAd(context) }


    }

    private fun startLoadAd(context: Context) {
        // If unitId is null, nothing is created or loaded and no listener is called.
        if (unitId != null) {
            Log.d(TAG, "Requesting TradPlus Rewarded Ad with Unit ID: $unitId")
            // The ad from an earlier load is destroyed before it is replaced, so the adapter holds
            // one TPReward at a time.
            rewardedAd?.onDestroy()
            rewardedAd = TPReward(context, unitId)

            rewardedAd?.setAdListener(object : RewardAdListener() {
                override fun onAdLoaded(adInfo: TPAdInfo?) {
                    Log.i(TAG, "TradPlus Rewarded Ad loaded successfully.")
                    // No ad object is passed on; the loaded ad stays in rewardedAd until show uses
                    // it.
                    mLoadListener?.onAdCacheLoaded()
                }

                override fun onAdFailed(error: TPAdError?) {
                    // A failure while an ad is ready means showing failed, otherwise loading failed.
                    if (isAdReady()) {
                        Log.e(TAG, "TradPlus Rewarded Ad show failed: ${error?.errorMsg}")
                        // For example, a failure that arrives after onAdLoaded, while isReady is
                        // still true, goes to mImpressionListener. The same failure before any
                        // load completes goes to mLoadListener instead.
                        mImpressionListener?.onRewardedVideoAdPlayFailed(
                            error?.errorCode.toString(),
                            error?.errorMsg
                        )
                    } else {
                        Log.e(TAG, "TradPlus Rewarded Ad load failed: Code: ${error?.errorCode}, Msg: ${error?.errorMsg}")
                        mLoadListener?.onAdLoadError(
                            error?.errorCode.toString(),
                            error?.errorMsg
                        )
                    }

                }

                override fun onAdClicked(adInfo: TPAdInfo?) {
                    Log.d(TAG, "TradPlus Rewarded Ad clicked.")
                    mImpressionListener?.onRewardedVideoAdPlayClicked()
                }

                override fun onAdVideoStart(adInfo: TPAdInfo?) {
                }

                override fun onAdVideoEnd(adInfo: TPAdInfo?) {
                }

                override fun onAdVideoError(adInfo: TPAdInfo?, error: TPAdError?) {
                    Log.e(TAG, "TradPlus Rewarded Ad video error: ${error?.errorMsg}")
                    // Video errors are reported as play failures without checking readiness,
                    // unlike onAdFailed.
                    mImpressionListener?.onRewardedVideoAdPlayFailed(
                        error?.errorCode.toString(),
                        error?.errorMsg
                    )
                }

                override fun onAdReward(adInfo: TPAdInfo?) {
                    Log.d(TAG, "TradPlus user earned reward.")
                    // Only the event is forwarded; nothing from adInfo, such as a reward amount,
                    // is passed on.
                    mImpressionListener?.onReward()
                }

                override fun onAdImpression(adInfo: TPAdInfo?) {
                    Log.d(TAG, "TradPlus Rewarded Ad shown.")
                    mImpressionListener?.onRewardedVideoAdPlayStart()
                }

                override fun onAdClosed(adInfo: TPAdInfo?) {
                    Log.d(TAG, "TradPlus Rewarded Ad closed.")
                    mImpressionListener?.onRewardedVideoAdClosed()
                }
            })

            rewardedAd?.loadAd()
        }
    }

    override fun isAdReady(): Boolean {
        // Comparing with true turns a null rewardedAd into false, as well as a TPReward that is
        // not ready.
        return rewardedAd?.isReady == true
    }

    override fun show(activity: Activity?) {
        // A null activity drops the show and reports a show failure.
        if (activity == null) {
            Log.e(TAG, "Activity context is null, cannot show TradPlus Rewarded Ad.")
            mImpressionListener?.onRewardedVideoAdPlayFailed("", "Activity context is null.")
            return
        }
        // The null second argument goes straight to showAd. If no ad has been created yet, the
        // safe call skips the show and no failure is reported.
        rewardedAd?.showAd(activity, null)
    }

    override fun destory() {
        // Destroys the SDK ad and drops the reference. After this, isAdReady returns false and show does nothing.
        rewardedAd?.onDestroy()
        rewardedAd = null
    }

    override fun getNetworkSDKVersion(): String {
        return TradPlusSdk.getSdkVersion()
    }

    override fun getNetworkName(): String {
        return "TradPlus"
    }

    override fun getNetworkPlacementId(): String? {
        // Null until a loadCustomNetworkAd call passes both id checks.
        return unitId
    }
}
