/*
 * Loads and shows a Maticoo interstitial for the mediation layer's custom interstitial slot. No ad
 * object is held: the static InterstitialAd calls are keyed by placement ID, so placementId is the
 * adapter's only state. loadCustomNetworkAd validates AdsManager state, the extras and the
 * Activity, runs the one-time SDK initialisation in the companion object, and posts startLoadAd to
 * the main thread. startLoadAd registers a listener for the placement and requests the ad.
 * isAdReady and show query the SDK by the same ID, and destory detaches the listener.
 */
package com.velmevan.ads.adapters.matico

import android.app.Activity
import android.content.Context
import android.util.Log
import com.velmevan.ads.AdsManager
import com.maticoo.sdk.InitConfiguration
import com.maticoo.sdk.ad.interstitial.InterstitialAd
import com.maticoo.sdk.ad.interstitial.InterstitialAdListener
import com.maticoo.sdk.ad.utils.error.Error
import com.maticoo.sdk.core.InitCallback
import com.maticoo.sdk.core.MaticooAds
import com.maticoo.sdk.utils.error.InternalError
import com.torvolia.core.api.MediationInitCallback
import com.torvolia.interstitial.unitgroup.api.CustomInterstitialAdapter

class MaticooInterstitialAdapter : CustomInterstitialAdapter() {
    internal val TAG = "MaticooInterstitialAdapter"
    /**
     * This is the key for every static InterstitialAd call. While it is null, isAdReady is false,
     * show returns, and startLoadAd does nothing.
     */
    private var placementId: String? = null

    companion object {
        /**
         * This is a per-class flag separate from the banner adapter's copy, so the first
         * initialisation through each class reaches MaticooAds.init.
         */
        @Volatile
        var isSdkInitialized = false
        private val initLock = Any()

        /**
         * Double-checked: the unlocked test avoids locking once initialised, and the locked retest
         * covers a caller that finished meanwhile. Only onSuccess sets the flag, so a failed init
         * is retried on the next load.
         */
        fun initializeMaticooSdk(activity: Activity, appKey: String, callback: MediationInitCallback) {
            if (isSdkInitialized) {
                callback.onSuccess()
                return
            }

            synchronized(initLock) {
                if (isSdkInitialized) {
                    callback.onSuccess()
                    return
                }

                android.util.Log.i("MaticooSDK_Init", "Attempting to initialize Maticoo SDK with App Key: $appKey")

                MaticooAds.init(
                    activity,
                    InitConfiguration.Builder()
                        .appKey(appKey)
                        .logEnable(false)
                        .build(),
                    object : InitCallback {
                        override fun onSuccess() {
                            // Set before forwarding, so later callers hit the fast path.
                            isSdkInitialized = true
                            android.util.Log.i("MaticooSDK_Init", "Maticoo SDK INITIALIZED SUCCESSFULLY!")
                            callback.onSuccess()
                        }

                        override fun onError(error: InternalError?) {
                            // A null error makes the template insert "null" as the message.
                            val errorMessage = "Maticoo SDK INIT FAILED: ${error?.errorMessage}"
                            android.util.Log.e("MaticooSDK_Init", errorMessage)
                            callback.onFail(errorMessage)
                        }
                    }
                )
            }
        }
    }

    override fun getNetworkName(): String = "Maticoo"
    override fun getNetworkSDKVersion(): String = "1.8.6.2"
    override fun getNetworkPlacementId(): String? = this.placementId

    /**
     * Readiness is asked of the SDK for this placement at call time rather than tracked in a
     * field.
     */
    override fun isAdReady(): Boolean {
        val id = placementId ?: return false
        return InterstitialAd.isReady(id)
    }

    /**
     * The ID is needed to address the listener, so the listener is removed before the ID is
     * cleared; no other SDK call is made here.
     */
    override fun destory() {
        placementId?.let {
            InterstitialAd.setAdListener(it, null)
        }
        placementId = null
    }

    override fun loadCustomNetworkAd(context: Context, serverExtras: Map<String, Any>, localExtras: Map<String, Any>) {
        // The load fails with an empty error code before any extras are read when AdsManager is
        // not initialised.
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError("", "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            return
        }
        
        val appKey = serverExtras["app_key"] as? String
        // "ad_unit_id" takes precedence over "unit_id"; a value that is not a String counts as
        // absent.
        val unitId = (serverExtras["ad_unit_id"] as? String) ?: (serverExtras["unit_id"] as? String)

        if (appKey.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Maticoo App Key is missing.")
            return
        }
        if (unitId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "Placement ID is missing.")
            return
        }
        // Stored before the Activity check, so a load rejected for its Context still leaves this
        // ID set.
        this.placementId = unitId

        // MaticooAds.init needs an Activity; an application Context ends the load here.
        val activity = context as? Activity
        if (activity == null) {
            mLoadListener?.onAdLoadError("", "Context must be an Activity for Maticoo.")
            return
        }

        initializeMaticooSdk(activity, appKey, object : MediationInitCallback {
            override fun onSuccess() {
                // postOnMainThread runs the listener registration and loadAd on the main thread.
                postOnMainThread { startLoadAd() }
            }

            override fun onFail(errorMsg: String) {
                mLoadListener?.onAdLoadError("", "Maticoo SDK init failed: $errorMsg")
            }
        })
    }

    internal fun startLoadAd() {
        // Returns without reporting anything if destory cleared the ID before the posted task ran.
        val id = placementId ?: return
        Log.d(TAG, "Requesting Maticoo Interstitial with Placement ID: $id")
        
        // The listener is registered under id before loadAd(id), so the load result for this
        // placement is delivered to it.
        InterstitialAd.setAdListener(id, object : InterstitialAdListener() {
            override fun onAdLoadSuccess(pid: String) {
                // Each callback compares pid with the captured id and drops other placements; for
                // example, with id "i1", a success for "i2" triggers nothing.
                if (pid == id) {
                    Log.i(TAG, "Maticoo Interstitial loaded successfully.")
                    mLoadListener?.onAdCacheLoaded()
                }
            }

            override fun onAdLoadFailed(pid: String, error: Error?) {
                if (pid == id) {
                    val errorMessage = error?.message ?: "Unknown Maticoo error"
                    Log.e(TAG, "Maticoo Interstitial load failed: $errorMessage")
                    mLoadListener?.onAdLoadError("", errorMessage)
                }
            }

            override fun onAdDisplayed(pid: String) {
                if (pid == id) {
                    mImpressListener?.onInterstitialAdShow()
                }
            }

            override fun onAdDisplayFailed(pid: String, error: Error?) {
                if (pid == id) {
                    val errorMessage = error?.message ?: "Unknown show error"
                    // A display failure goes to the impression listener's video-error callback
                    // with an empty code.
                    mImpressListener?.onInterstitialAdVideoError("", errorMessage)
                }
            }

            override fun onAdClicked(pid: String) {
                if (pid == id) {
                    mImpressListener?.onInterstitialAdClicked()
                }
            }

            override fun onAdClosed(pid: String) {
                if (pid == id) {
                    Log.d(TAG, "Maticoo Interstitial closed.")
                    // The listener is detached before onInterstitialAdClose, so no further events
                    // for this placement are forwarded until startLoadAd registers again.
                    InterstitialAd.setAdListener(pid, null)
                    mImpressListener?.onInterstitialAdClose()
                }
            }
        })
        InterstitialAd.loadAd(id)
    }

    override fun show(activity: Activity?) {
        val id = placementId ?: return
        // Readiness is rechecked with the SDK. showAd takes only the ID, not the passed activity.
        if (isAdReady()) {
            InterstitialAd.showAd(id)
        } else {
            Log.e(TAG, "Maticoo Interstitial is not ready to be shown.")
            // A show attempt without a ready ad is reported as a video error with an empty code.
            mImpressListener?.onInterstitialAdVideoError("", "Ad not ready.")
        }
    }

}
