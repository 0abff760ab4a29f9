/*
 * Bridges OneAdMax rewarded videos into the mediation base class, following the same path as the
 * interstitial adapter. It checks AdsManager and looks up the placement in serverExtras. A
 * companion-level one-time SDK init then queues callbacks, and an OAMRewardVideo is loaded on the
 * main thread. Listener events go to mLoadListener for loading and to mImpressionListener for
 * playback, clicks, closing and rewards. A reward is forwarded only when the SDK's completion
 * event reports reward as true, and show checks the Activity and the loaded state before handing
 * the Activity to the SDK.
 */
package com.velmevan.ads.adapters.oneadmax

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velmevan.ads.AdsManager
import com.oneadmax.global.OAMError
import com.oneadmax.global.OAMRewardVideo
import com.oneadmax.global.ONEAdMax
import com.oneadmax.global.listener.IOAMRewardVideoEventListener
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter

/**
 * Rewarded Video adapter for OneAdMax mediation with TopOn Core SDK.
 *
 * Manages SDK initialization, ad loading, and reward callbacks.
 */
class OneAdMaxRewardedAdapter : CustomRewardVideoAdapter() {
    private val TAG = "OneAdMaxRewardedAdapter"
    /**
     * Replaced by a new OAMRewardVideo on every load; null before the first load and after
     * destory, which makes isAdReady false.
     */
    private var oneAdMaxRewardedAd: OAMRewardVideo? = null
    /**
     * Written before init starts, so the posted main-thread load uses whichever ID was set last.
     */
    private var placementId: String? = null
    /**
     * Reset to false at each show and set to true when the completion event carries a reward.
     */
    private var hasRewarded = false

    companion object {
        // Lock guarding one-time SDK initialization
        private val initLock = Any()

        /**
         * Volatile so the lock-free check at the start of initializeOneAdMaxSdk sees a true
         * published by the init callback on another thread.
         */
        @Volatile
        private var isSdkInitialized = false

        // True while an init call is in flight; guarded by initLock
        private var isSdkInitializing = false

        // Callbacks waiting for the in-flight init; guarded by initLock
        private val pendingInitCallbacks = mutableListOf<() -> Unit>()

        // Marks the SDK as initialized and runs the pending callback
        private fun runInitCallback(onComplete: () -> Unit) {
            isSdkInitialized = true
            Log.i("OneAdMaxSDK_Init", "OneAdMax SDK INITIALIZED SUCCESSFULLY!")
            // Invoked outside initLock with a lambda over the drained callback list, so queued
            // loads run without holding the lock.
            onComplete.invoke()
        }

        /**
         * Callers pass a lambda that may run at once on the calling thread or later from the SDK's
         * init callback, so it must not assume a particular thread.
         */
        fun initializeOneAdMaxSdk(context: Context, onComplete: () -> Unit) {
            // Fast path: already initialized, no lock needed
            if (isSdkInitialized || ONEAdMax.isInit(context)) {
                if (!isSdkInitialized) isSdkInitialized = true
                onComplete.invoke()
                return
            }

            synchronized(initLock) {
                // Re-check inside the lock
                if (isSdkInitialized || ONEAdMax.isInit(context)) {
                    isSdkInitialized = true
                    onComplete.invoke()
                    return
                }

                // Added before the in-flight test, so a second load during init waits in the list
                // instead of starting a second init.
                pendingInitCallbacks.add(onComplete)
                if (isSdkInitializing) return
                // Only the caller that flips this flag calls ONEAdMax.init; all others just queue.
                isSdkInitializing = true

                Log.i("OneAdMaxSDK_Init", "Initializing OneAdMax SDK.")
                ONEAdMax.setLogEnable(false)
                // Initialized with the application context regardless of the context given to the
                // load.
                ONEAdMax.init(context.applicationContext) {
                    // The queue is copied and cleared under the lock, so every queued callback
                    // runs exactly once, while callers arriving afterwards see the flag true and
                    // run directly.
                    val callbacks = synchronized(initLock) {
                        isSdkInitialized = true
                        isSdkInitializing = false
                        pendingInitCallbacks.toList().also { pendingInitCallbacks.clear() }
                    }
                    runInitCallback { callbacks.forEach { it.invoke() } }
                }
            }
        }
    }

    override fun getNetworkPlacementId(): String? {
        return placementId
    }

    override fun getNetworkName(): String {
        return "OneAdMax"
    }

    override fun getNetworkSDKVersion(): String {
        return "1.2.1"
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>,
    ) {
        // The app-level AdsManager must be ready first; otherwise the load fails with an empty
        // code.
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError("", "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            return
        }
        // Prefers ad_unit_id and falls back to unit_id; a non-String entry counts as absent, so
        // {ad_unit_id=7} with no unit_id yields null.
        val adUnitId =
            serverExtras["ad_unit_id"] as? String
                ?: serverExtras["unit_id"] as? String

        // Null, empty and whitespace-only IDs all end the load with an error before any SDK call.
        if (adUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Placement ID is missing.")
            return
        }
        placementId = adUnitId

        // Once the SDK is ready, load the ad on the main thread
        initializeOneAdMaxSdk(context.applicationContext) {
            // The load is moved to the main thread because the init callback may fire off it; the
            // original context is passed, not the application one.
            postOnMainThread { startLoadAd(context) }
        }
    }

    private fun startLoadAd(context: Context) {
        // Returns silently if no placement was stored by the time the posted task runs.
        val idToLoad = placementId ?: return

        Log.d(TAG, "Requesting OneAdMax Rewarded Ad with Placement ID: $idToLoad")

        val rewardedVideo = OAMRewardVideo(context)
        rewardedVideo.setPlacementId(idToLoad)
        rewardedVideo.setEventListener(
            object : IOAMRewardVideoEventListener {
                override fun onLoaded() {
                    mLoadListener?.onAdCacheLoaded()
                }

                override fun onLoadFailed(error: OAMError) {
                    mLoadListener?.onAdLoadError(error.code.toString(), error.message)
                }

                override fun onOpened() {
                    mImpressionListener?.onRewardedVideoAdPlayStart()
                }

                override fun onOpenFailed(error: OAMError) {
                    mImpressionListener?.onRewardedVideoAdPlayFailed(error.code.toString(), error.message)
                }

                override fun onClosed() {
                    Log.d(TAG, "OneAdMax Rewarded Ad closed.")
                    mImpressionListener?.onRewardedVideoAdClosed()
                }

                override fun onClicked() {
                    mImpressionListener?.onRewardedVideoAdPlayClicked()
                }

                // adNetworkNo is ignored; only the reward flag decides, so a completion with
                // reward false sends no onReward, and closing is reported separately by onClosed.
                override fun onCompleted(adNetworkNo: Int, reward: Boolean) {
                    if (reward) {
                        Log.d(TAG, "OneAdMax user earned reward.")
                        hasRewarded = true
                        mImpressionListener?.onReward()
                    }
                }
            },
        )

        // Stored after load() is issued; readiness comes from the SDK's isLoaded, not from the
        // onLoaded callback.
        rewardedVideo.load()
        oneAdMaxRewardedAd = rewardedVideo
    }

    override fun isAdReady(): Boolean {
        // False when no ad has been created or the SDK has not finished loading it.
        return oneAdMaxRewardedAd?.isLoaded() == true
    }

    override fun show(activity: Activity?) {
        // A null Activity is logged and reported to the impression listener as a play failure.
        if (activity == null) {
            Log.e(TAG, "Activity context is null.")
            mImpressionListener?.onRewardedVideoAdPlayFailed("", "Activity context is null.")
            return
        }

        if (isAdReady()) {
            // Cleared before each show, so only a reward from this showing sets it again.
            hasRewarded = false
            // The SDK is given the showing Activity immediately before show().
            oneAdMaxRewardedAd?.setCurrentActivity(activity)
            oneAdMaxRewardedAd?.show()
        } else {
            Log.e(TAG, "OneAdMax Rewarded Ad is not ready to be shown.")
            mImpressionListener?.onRewardedVideoAdPlayFailed("", "OneAdMax Rewarded Ad is not ready to be shown.")
        }
    }

    override fun destory() {
        // Drops only the reference; the listener created in startLoadAd is not removed here.
        oneAdMaxRewardedAd = null
    }
}
