/*
 * Keeps the ad layer in step with the activity stack. Creation preloads ad formats once the SDK
 * reports it is initialized, and start and resume record the foreground activity on AdsManager.
 * Resume also starts the consent flow until the stored answers make it unnecessary. Destruction
 * releases banners and any AdsManager dialog owned by the dying activity, and clears the
 * current-activity reference if it still points there.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Internal helper - Manages Application lifecycle callbacks for ad lifecycle.
 */
internal object ActivityLifecycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Time of the last native preload that ran. It starts at 0, so the first check always passes,
     * because current epoch time is far above 30000.
     */
    private var lastNativePreloadTime: Long = 0
    private const val NATIVE_PRELOAD_DEBOUNCE_MS = 30000L // 30 seconds

    /**
     * Uses the main dispatcher so the delayed preload touches the activity on the UI thread.
     * SupervisorJob keeps one failed child from cancelling later ones.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (AdsManager.isSdkInitialized()) {
            preloadAdsForActivity(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        AdsManager.currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        AdsManager.currentActivity = activity

        // -1 means no answer is stored yet; once COPPA and a privacy answer are known or the flow
        // has run this session, resumes skip it.
        if ((AdsConsentManager.coppaStatus != -1 && (AdsConsentManager.gdprConsentStatus != -1 || AdsConsentManager.ccpaStatus != -1)) || AdsManager.consentFlowShownThisSession) return

        // The session flag is set only if handleUserConsentFlow returns without throwing, so a
        // failed attempt is retried on the next resume.
        if (!activity.isFinishing && !activity.isDestroyed) {
            try {
                AdsManager.handleUserConsentFlow(activity)
                AdsManager.consentFlowShownThisSession = true
            } catch (e: Exception) {
                Log.e("AdsManager", "Error showing consent dialog", e)
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        try {
            BannerAds.onActivityDestroyed(activity)
        } catch (e: Exception) {
            Log.w("AdsManager", "Ad cleanup on destroy failed", e)
        }

        // Only a dialog owned by this activity is touched. The reference is cleared even if
        // dismiss throws.
        AdsManager.currentDialog?.let { dialog ->
            if (dialog.ownerActivity == activity) {
                try {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {
                    // Dismiss failures are ignored; the dialog reference is cleared below.
                } finally {
                    AdsManager.currentDialog = null
                }
            }
        }

        // Cleared only when it still points here, so a newer activity that resumed before this one
        // was destroyed stays recorded.
        if (AdsManager.currentActivity == activity) {
            AdsManager.currentActivity = null
        }
    }

    fun preloadAdsForActivity(activity: Activity) {
        AppOpenAds.loadAdIfNecessary(activity)

        val appContext = activity.applicationContext
        if (appContext != null) {
            InterstitialAds.loadAd(appContext)
            RewardedAds.loadAd(appContext)
        }

        // Debounce example: a preload at t=100000 ms blocks a create at t=120000, because 20000 is
        // not above 30000. The timestamp is set only after the delayed preload runs, so creates
        // inside the 3-second delay each launch a coroutine and rely on the cache check to skip.
        val now = System.currentTimeMillis()
        if (now - lastNativePreloadTime > NATIVE_PRELOAD_DEBOUNCE_MS) {
            // Held weakly so the delay does not keep a closed activity alive. The activity is
            // re-checked after the delay.
            val activityRef = WeakReference(activity)
            scope.launch {
                delay(3000L)
                val target = activityRef.get() ?: return@launch
                if (target.isFinishing || target.isDestroyed) return@launch
                if (NativeAds.isCacheEmptyAndNoPendingRequests()) {
                    try {
                        NativeAds.preloadAds(target)
                        lastNativePreloadTime = System.currentTimeMillis()
                        Log.d("AdsManager", "Delayed initial native ads preload triggered.")
                    } catch (e: Exception) {
                        Log.w("AdsManager", "Delayed native preload failed: ${e.message}")
                    }
                } else {
                    Log.d("AdsManager", "Skipping delayed preload, an ad is already loading or cached.")
                }
            }
        }
    }
}
