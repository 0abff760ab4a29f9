/*
 * Passes a mediation request for a rewarded video to AppNext. It checks the placement ID, starts
 * the AppNext SDK once under a lock shared by every instance of this class, and then creates a
 * RewardedVideo, wires its callbacks and loads it. Load results go to mLoadListener. Open, click,
 * close and video-end events go to mImpressionListener, and the end of the video counts as the
 * reward. show plays the video only when isAdReady is true, and destory frees it.
 */
package com.velmevan.ads.adapters.appnext

import android.app.Activity
import android.content.Context
import android.util.Log
import com.appnext.ads.fullscreen.RewardedVideo
import com.appnext.base.Appnext
import com.torvolia.rewardvideo.unitgroup.api.CustomRewardVideoAdapter

/**
 * Kelas adaptor ini berfungsi sebagai shim perantara untuk menyalurkan permintaan
 * iklan bergambar video (Rewarded Ads) dari mediasi inti TorvoLia ke SDK AppNext.
 */
public class AppNextRewardedAdapter : CustomRewardVideoAdapter() {

    private val TAG = "AppNextRewardedAdapter"
    private var placementId: String? = null
    private var rewardedVideo: RewardedVideo? = null

    override fun loadCustomNetworkAd(
        context: Context,
        serverExtras: Map<String, Any>,
        localExtras: Map<String, Any>
    ) {
        // The "ad_id" value must be a non-blank String. Otherwise an error with an empty code is
        // reported and nothing is created.
        val serverId = serverExtras["ad_id"] as? String
        if (serverId.isNullOrBlank()) {
            mLoadListener?.onAdLoadError("", "AppNext Rewarded placement ID is missing.")
            return
        }
        placementId = serverId
        
        // Double-checked locking on the volatile flag. This class keeps a flag separate from the
        // native adapter's, so Appnext.init can run once for each class.
        if (!isSdkInitialized) {
            synchronized(initLock) {
                if (!isSdkInitialized) {
                    try {
                        Appnext.init(context.applicationContext)
                        isSdkInitialized = true
                        Log.i(TAG, "AppNext SDK initialized successfully by RewardedAdapter.")
                    } catch (e: Throwable) {
                        // The flag stays false, so a later load retries init.
                        mLoadListener?.onAdLoadError("", "AppNext SDK init failed: ${e.message}")
                        return
                    }
                }
            }
        }
        
        startLoadAd(context)
    }

    private fun startLoadAd(context: Context) {
        Log.d(TAG, "Requesting AppNext Rewarded with Placement ID: $placementId")
        val video = RewardedVideo(context, placementId)
        rewardedVideo = video
        video.setOnAdLoadedCallback { _, _ ->
            Log.i(TAG, "AppNext Rewarded loaded successfully.")
            // This success signal carries no ad object, unlike the native adapter. Later playback
            // goes through the stored rewardedVideo.
            mLoadListener?.onAdCacheLoaded()
        }

        rewardedVideo?.setOnAdErrorCallback { error ->
            val msg = error ?: "Unknown AppNext rewarded error"
            mLoadListener?.onAdLoadError("-1", msg)
        }

        rewardedVideo?.setOnAdOpenedCallback {
            Log.d(TAG, "AppNext Rewarded shown (opened).")
            mImpressionListener?.onRewardedVideoAdPlayStart()
        }

        rewardedVideo?.setOnAdClickedCallback {
            Log.d(TAG, "AppNext Rewarded clicked.")
            mImpressionListener?.onRewardedVideoAdPlayClicked()
        }

        rewardedVideo?.setOnAdClosedCallback {
            Log.d(TAG, "AppNext Rewarded closed.")
            mImpressionListener?.onRewardedVideoAdClosed()
        }

        // The reward is tied only to the end of the video. A user who closes early gets
        // onRewardedVideoAdClosed but no onReward.
        rewardedVideo?.setOnVideoEndedCallback {
            Log.d(TAG, "AppNext video ended. User earned reward.")
            mImpressionListener?.onReward()
        }

        rewardedVideo?.loadAd()
    }

    override fun destory() {
        rewardedVideo?.destroy()
        rewardedVideo = null
    }

    override fun show(activity: Activity?) {
        // If the video was never loaded, failed, or was destroyed, this reports a play failure
        // with "-1" instead of calling showAd.
        if (isAdReady()) {
            rewardedVideo?.showAd()
        } else {
            mImpressionListener?.onRewardedVideoAdPlayFailed("-1", "Ad not ready")
        }
    }

    override fun getNetworkSDKVersion(): String = "2.7.6.473"
    override fun getNetworkName(): String = "AppNext"
    override fun getNetworkPlacementId(): String? = placementId
    /**
     * Comparing with true turns a null rewardedVideo into false rather than null.
     */
    override fun isAdReady(): Boolean = rewardedVideo?.isAdLoaded == true

    companion object {
        @Volatile private var isSdkInitialized = false
        private val initLock = Any()
    }
}
