/*
 * Application-wide activity callbacks that drive ad work from the activity lifecycle. Start and
 * resume record the activity in AdsManager.currentActivityRef. Once the SDK is initialized, resume
 * also flushes pending banner and native requests. Resume also schedules the delayed app-open ad
 * and asks for consent at most once. Creation schedules a delayed banner preload. Destruction
 * cleans up that activity's ads, its consent dialog and AdsManager's init flag. Shared state lives
 * in AdsManager and AdsConsentManager, not in this object.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velmevan.proxypass.ui.intro.IntroActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AdsLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    var lastShownTime = 0L
    /**
     * Main-thread scope whose SupervisorJob keeps one failed child from cancelling the others.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var isReady = false
    private fun AdsPreloadTask(activity: Activity) {
        BannerAds.preloadAds(activity)
    }
    /**
     * Schedules a banner preload for the activity 30 seconds later and returns at once.
     */
    private fun AdsPreloadDelay(activity: Activity) {
        val activityRef = WeakReference(activity)
        NativeAds.mainScope.launch {
            // The job runs in NativeAds.mainScope, so it outlives the activity; it holds only a weak
            // reference and skips an activity that is already gone.
            delay(30_000L)
            val target = activityRef.get() ?: return@launch
            if (target.isFinishing || target.isDestroyed) return@launch
            AdsPreloadTask(target)
        }
    }
    /**
     * This runs on every resume of an AppCompatActivity, so each resume starts a new pair of jobs.
     * Both jobs live in the activity's lifecycleScope and are cancelled when the activity is
     * destroyed.
     */
    private fun AppStartDelayTask(activity: AppCompatActivity) {
        // The update check and the banner preload after the start delay (runAppStartDelay).
        activity.lifecycleScope.launch { runAppStartDelay(activity) }
        activity.lifecycleScope.launch {
            delay(30_000L)
            AppOpenAds.showAdIfReady(activity)
        }
    }
    fun launchActivityJob(activity: Activity) {
        scope.launch {
            // This resolves to the private member of this object, not the package-level suspend
            // function with the same name, so this path preloads banners.
            AdsPreloadDelay(activity)
        }
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Activities created before the SDK is initialized get no delayed preload.
        if (AdsManager.isSdkInitialized()) launchActivityJob(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // Both start and resume refresh the reference, so it follows the latest activity to come
        // forward.
        AdsManager.currentActivityRef = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        AdsManager.currentActivityRef = WeakReference(activity)
        if (AdsManager.isSdkInitialized()) {
            Log.d("AdsManager", "Activity resumed and SDK is ready. Triggering processing of pending requests.")
            BannerAds.processPendingRequests()
            NativeAds.processPendingRequests()
        }
        if (activity is AppCompatActivity) AppStartDelayTask(activity)
        // Consent handling below is skipped for an activity that is going away.
        if (activity.isFinishing || activity.isDestroyed) return
        // The intro screen never starts the consent request.
        if (activity is IntroActivity) {
            Log.d("AdsManager", "Skipping consent flow for SplashActivity.")
            return
        }

        // The consent dialog is requested at most once while consentPending stays true. It is set
        // only if requestConsent returns normally; if it throws, background work starts
        // instead.
        if (!AdsManager.consentPending && AdsConsentManager.consentStatus == -1 && AdsConsentManager.consentErrorCode == -1) {
            try {
                AdsManager.requestConsent(activity)
                AdsManager.consentPending = true
            } catch (e: Exception) {
                Log.e("AdsManager", "Consent dialog error", e)
                AdsManager.launchBackgroundWork()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Ad cleanup failures are only logged, so the dialog and flag handling below still run.
        try {
            // Cleanup Banner & Native ads associated with this activity
            BannerAds.onActivityDestroyed(activity)
            NativeAds.onActivityDestroyed(activity)
        } catch (e: Exception) {
            Log.w("AdsManager", "Ads cleanup failed during activity destruction", e)
        }
        val dialog = AdsConsentManager.currentDialog
        // Only a dialog owned by the destroyed activity is dismissed and cleared.
        if (dialog != null && dialog.ownerActivity == activity) {
            try {
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
                // Dismissal failures are ignored; the reference is cleared below
            } finally { AdsConsentManager.currentDialog = null }
        }
        if (AdsManager.adsDisabled) {
            Log.d("AdsManager", "onActivityDestroyed: Global lock is active, skipping flag reset.")
        } else {
            AdsManager.initInProgress.set(false)
            Log.d("AdsManager", "onActivityDestroyed: No lock active, safety reset performed.")
        }
        // A newer activity may already have replaced the reference in its own start callback, so
        // the reference is cleared only when it still points at this one.
        if (AdsManager.getCurrentActivity() == activity) {
            AdsManager.currentActivityRef = null
        }
    }
}
