/*
 * Connects OneAdMax interstitials to the mediation base class. loadCustomNetworkAd first checks
 * the app-level AdsManager and takes the placement from the server extras. It then waits for the
 * one-time OneAdMax init in the companion object and builds and loads an OAMInterstitial on the
 * main thread. The event listener forwards load results to mLoadListener and display events to
 * mImpressListener. show only works once isAdReady confirms the loaded state, and destory drops
 * the reference so later readiness checks return false.
 */
package com.velmevan.ads.adapters.oneadmax

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velmevan.ads.AdsManager
import com.oneadmax.global.OAMError
import com.oneadmax.global.OAMInterstitial
import com.oneadmax.global.ONEAdMax
import com.oneadmax.global.enums.OAMCloseEvent
import com.oneadmax.global.listener.IOAMInterstitialEventListener
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter

/**
 * Interstitial adapter for OneAdMax mediation with TopOn Core SDK.
 *
 * Manages SDK initialization, ad loading, and full-screen interstitial display.
 */
class OneAdMaxInterstitialAdapter : CustomInterstitialAdapter() {
    private val TAG = "OneAdMaxInterstitialAdapter"
    /**
     * Set right after load() is called in startLoadAd; each load replaces it with a new
     * OAMInterstitial, so isAdReady reflects only the latest request.
     */
    private var oneAdMaxInterstitial: OAMInterstitial? = null
    /**
     * Stored before init so the main-thread load posted later reads the most recently requested
     * ID; also returned by getNetworkPlacementId.
     */
    private var placementId: String? = null

    /**
     * Init state lives in the companion, so every instance of this class shares it; the rewarded
     * adapter keeps its own copy, and the two meet only through ONEAdMax.isInit.
     */
    companion object {
        // Lock guarding one-time SDK initialization
        private val initLock = Any()

        /**
         * Volatile so the unlocked fast-path read sees a true written by another thread without
         * taking initLock.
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
            // Runs after initLock is released, since the init callback drains the queue under the
            // lock and only then invokes the copied list here.
            onComplete.invoke()
        }

        // Initializes the OneAdMax SDK once, then runs onComplete
        fun initializeOneAdMaxSdk(context: Context, onComplete: () -> Unit) {
            // Unlocked fast path; ONEAdMax.isInit also detects an SDK started elsewhere, such as
            // by the rewarded adapter, and copying that into the flag lets later calls skip the
            // SDK query.
            if (isSdkInitialized || ONEAdMax.isInit(context)) {
                if (!isSdkInitialized) isSdkInitialized = true
                onComplete.invoke()
                return
            }

            synchronized(initLock) {
                // Checked again under the lock because another thread may have finished init
                // between the first check and acquiring initLock.
                if (isSdkInitialized || ONEAdMax.isInit(context)) {
                    isSdkInitialized = true
                    onComplete.invoke()
                    return
                }

                // Queued before the in-flight check, so a caller arriving mid-init is kept: loads
                // A then B both land in the list and both run when the single init completes.
                pendingInitCallbacks.add(onComplete)
                if (isSdkInitializing) return
                // Set under the lock, so only the first queued caller reaches ONEAdMax.init; later
                // callers return at the check above.
                isSdkInitializing = true

                Log.i("OneAdMaxSDK_Init", "Initializing OneAdMax SDK.")
                ONEAdMax.setLogEnable(false)
                // The application context is passed to the SDK instead of whatever context the
                // load received.
                ONEAdMax.init(context.applicationContext) {
                    // Flags flip and the list is copied then cleared inside the lock, so a
                    // concurrent caller either joins this batch or sees the flag true and runs
                    // directly.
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
        // Loads are refused until the app-level AdsManager reports ready, with an empty error
        // code.
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError("", "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            return
        }
        // ad_unit_id wins, unit_id is the fallback, and non-String values are dropped by as?:
        // {ad_unit_id=123, unit_id="abc"} gives "abc".
        val adUnitId =
            serverExtras["ad_unit_id"] as? String
                ?: serverExtras["unit_id"] as? String

        // Blank values such as "  " are rejected too, so the SDK never receives an empty
        // placement.
        if (adUnitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Placement ID is missing.")
            return
        }
        placementId = adUnitId

        // Once the SDK is ready, load the ad on the main thread
        initializeOneAdMaxSdk(context.applicationContext) {
            // Posted to the main thread because the init callback may arrive on another thread;
            // startLoadAd gets the original context, not the application one.
            postOnMainThread { startLoadAd(context) }
        }
    }

    private fun startLoadAd(context: Context) {
        // Reads the field when the posted task runs, so if a later load changed placementId first,
        // the newer ID is used.
        val idToLoad = placementId ?: return

        Log.d(TAG, "Requesting OneAdMax Interstitial with Placement ID: $idToLoad")

        val interstitial = OAMInterstitial(context)
        interstitial.setPlacementId(idToLoad)
        interstitial.setEventListener(
            object : IOAMInterstitialEventListener {
                override fun onLoaded() {
                    mLoadListener?.onAdCacheLoaded()
                }

                override fun onLoadFailed(error: OAMError) {
                    mLoadListener?.onAdLoadError(error.code.toString(), error.message)
                }

                override fun onOpened() {
                    mImpressListener?.onInterstitialAdShow()
                }

                override fun onOpenFailed(error: OAMError) {
                    mImpressListener?.onInterstitialAdVideoError(error.code.toString(), error.message)
                }

                override fun onClosed(event: OAMCloseEvent) {
                    mImpressListener?.onInterstitialAdClose()
                }

                override fun onClicked() {
                    mImpressListener?.onInterstitialAdClicked()
                }
            },
        )
        // The reference is stored after load() is issued; isAdReady stays false until the SDK
        // reports the ad loaded.
        interstitial.load()
        oneAdMaxInterstitial = interstitial
    }

    override fun isAdReady(): Boolean {
        // A null reference and an unfinished load both yield false.
        return oneAdMaxInterstitial?.isLoaded() == true
    }

    override fun show(activity: Activity?) {
        if (activity == null) {
            mImpressListener?.onInterstitialAdVideoError("", "Activity is null.")
            return
        }

        if (isAdReady()) {
            // The Activity is handed to the SDK just before show, so the ad opens over the
            // caller's screen.
            oneAdMaxInterstitial?.setCurrentActivity(activity)
            oneAdMaxInterstitial?.show()
        } else {
            mImpressListener?.onInterstitialAdVideoError("", "Ad not ready.")
        }
    }

    override fun destory() {
        // Only the reference is cleared; the listener set in startLoadAd is not detached here.
        oneAdMaxInterstitial = null
    }
}
