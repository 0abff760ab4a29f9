/*
 * Loads OneAdMax banners for the mediation layer and hands the resulting view back through
 * getBannerView. A load checks the host AdsManager and reads the unit id. It then initializes the
 * OneAdMax SDK once per process through the companion, and builds and loads an OAMBanner on the
 * main thread. The companion queues completion callbacks while init is in flight, so adapters that
 * load at the same time all resume after a single SDK init. The banner and placementId belong to
 * each adapter; destory stops and drops the banner.
 */
package com.velmevan.ads.adapters.oneadmax

import android.content.Context
import android.util.Log
import android.view.View

import com.velmevan.ads.AdsManager
import com.oneadmax.global.OAMBanner
import com.oneadmax.global.OAMError
import com.oneadmax.global.ONEAdMax
import com.oneadmax.global.listener.IOAMBannerEventListener
import com.torvolia.banner.unitgroup.api.CustomBannerAdapter
import com.torvolia.banner.unitgroup.api.CustomBannerEventListener
import com.torvolia.core.api.TUCustomLoadListener

class OneAdMaxBannerAdapter : CustomBannerAdapter() {

    private val TAG = "OneAdMaxBannerAdapter"
    private var oneAdMaxBanner: OAMBanner? = null
    private var placementId: String? = null

    companion object {
        @Volatile
        private var isSdkInitialized = false
        private val initLock = Any()
        /**
         * isInitializing and pendingCallbacks are read and changed only while initLock is held.
         */
        private var isInitializing = false
        private val pendingCallbacks = mutableListOf<() -> Unit>()

        fun initializeOneAdMaxSdk(context: Context, onComplete: () -> Unit) {
            // On this path onComplete runs at once on the caller's thread, without the lock.
            if (isSdkInitialized || ONEAdMax.isInit(context)) {
                if (!isSdkInitialized) {
                    isSdkInitialized = true
                    Log.i("OneAdMaxSDK_Init", "OneAdMax SDK was already initialized.")
                }
                onComplete()
                return
            }

            synchronized(initLock) {
                if (isSdkInitialized || ONEAdMax.isInit(context)) {
                    isSdkInitialized = true
                    onComplete()
                    return
                }

                // While init is in flight, callers only queue their callback; e.g. if three
                // adapters load together, the first starts init, the other two queue, and all
                // three callbacks run once init completes.
                if (isInitializing) {
                    pendingCallbacks.add(onComplete)
                    return
                }
                isInitializing = true
                pendingCallbacks.add(onComplete)

                Log.i("OneAdMaxSDK_Init", "Attempting to initialize OneAdMax SDK.")
                ONEAdMax.setLogEnable(false)
                // The application context is used whatever context the caller passed.
                ONEAdMax.init(context.applicationContext) {
                    // The list is copied and cleared under the lock, but the callbacks run after
                    // the lock is released, so a callback that calls initializeOneAdMaxSdk again
                    // takes the first check instead of changing the list being iterated.
                    val callbacks = synchronized(initLock) {
                        isSdkInitialized = true
                        isInitializing = false
                        pendingCallbacks.toList().also { pendingCallbacks.clear() }
                    }
                    Log.i("OneAdMaxSDK_Init", "OneAdMax SDK INITIALIZED SUCCESSFULLY!")
                    callbacks.forEach { it() }
                }
            }
        }
    }

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        if (!AdsManager.isSdkInitialized()) {
            Log.e(TAG, "TopOn SDK is not initialized yet. Skipping HiSavana ad load.")
            mLoadListener?.onAdLoadError(
                "",
                "TopOn SDK is not initialized yet. Skipping HiSavana ad load."
            )
            return
        } else {
            // ad_unit_id is used first; unit_id applies only when ad_unit_id is absent or not a
            // String.
            val unitId = serverExtras["ad_unit_id"] as? String ?: serverExtras["unit_id"] as? String
            if (unitId.isNullOrBlank()) {
                mLoadListener?.onAdLoadError("", "Placement ID is missing.")
                return
            }
            placementId = unitId

            // Completion can run on the caller's thread or from the SDK init callback, so the
            // banner is created through postOnMainThread either way.
            initializeOneAdMaxSdk(context.applicationContext) {
                this.postOnMainThread {
                    startLoadAd(context, serverExtras)
                }
            }
        }
    }

    /**
     * A missing or unknown banner_size falls back to 320x50, e.g. "BANNER_728x90" or a non-String
     * value gives BANNER_320x50.
     */
    private fun getBannerSizeFromServerExtras(serverExtras: Map<String, Any>): OAMBanner.Size {
        val sizeString = serverExtras["banner_size"] as? String
        return when (sizeString) {
            "BANNER_320x100" -> OAMBanner.Size.BANNER_320x100
            "BANNER_300x250" -> OAMBanner.Size.BANNER_300x250
            else -> OAMBanner.Size.BANNER_320x50
        }
    }

    private fun startLoadAd(context: Context, serverExtras: Map<String, Any>) {
        val unitId = placementId ?: return
        Log.d(TAG, "Requesting OneAdMax Banner with Placement ID: $unitId")

        // Each call builds a new OAMBanner and replaces the field, so getBannerView returns the
        // most recently created banner.
        oneAdMaxBanner = OAMBanner(context).apply {
            setPlacementId(unitId)
            setSize(getBannerSizeFromServerExtras(serverExtras))

            setEventListener(object : IOAMBannerEventListener {

                override fun onLoaded() {
                    Log.i(TAG, "OneAdMax Banner loaded successfully.")
                    mLoadListener?.onAdCacheLoaded()
                }

                override fun onClicked() {
                    mImpressionEventListener?.onBannerAdClicked()
                }

                override fun onLoadFailed(error: OAMError) {
                    val errorMessage = "Code: ${error.code}, Msg: ${error.message}"
                    Log.e(TAG, "OneAdMax Banner load failed: $errorMessage",)
                    // The numeric code is passed to the load listener as a string; only the log
                    // line combines the code and the message.
                    mLoadListener?.onAdLoadError(error.code.toString(), error.message)
                }

            })
        }
        oneAdMaxBanner?.load()
    }

    /**
     * After this getBannerView returns null, while placementId stays set.
     */
    override fun destory() {
        oneAdMaxBanner?.stop()
        oneAdMaxBanner = null
    }

    override fun getNetworkName(): String = "OneAdMax"

    override fun getNetworkSDKVersion(): String = "1.2.1"

    override fun getNetworkPlacementId(): String? = placementId

    override fun getBannerView(): View? = oneAdMaxBanner
}
