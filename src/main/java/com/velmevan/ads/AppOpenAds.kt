/*
 * Keeps one TradPlus splash ad for the app-open slot and shows it when the app returns to the
 * foreground, loading it from the "app_open" id under the TOPON network config. The atomic flags
 * isLoadingAd and isShowingAd stop a second load or show from starting while one is in flight.
 * While the ad is on screen, the shared AdsManager flags adsDisabled and initInProgress are set,
 * and they are released after dismissal. The internal handlers update this state for display,
 * dismissal, load success and load failure. Dismissal destroys the ad and preloads the next one,
 * and a failed load is retried once after two seconds.
 */
package com.velmevan.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.tradplus.ads.open.splash.TPSplash
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppOpenAds {
    private const val TAG = "AppOpenAds"

    /**
     * Main.immediate runs a launched block at once when the caller is already on the main thread,
     * and SupervisorJob keeps one failed child from cancelling the others.
     */
    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private var tpSplash: TPSplash? = null

    private val isLoadingAd = AtomicBoolean(false)
    private val isShowingAd = AtomicBoolean(false)
    /**
     * Counts retries since the last successful load and is read only by handleAdLoadFailed.
     */
    private var retryAttempt = 0

    // Called when app is brought to foreground
    @JvmStatic
    fun onAppForegrounded() {
        val activity = AdsManager.getCurrentActivity() ?: return
        if (activity.isFinishing) return

        showAdIfReady(activity)
    }

    internal fun loadAd(activity: Activity) {
        if (AdsManager.isUserPremium(activity)) {
            Log.d(TAG, "User is Premium. AppOpen blocked.")
            return
        }

        if (!AdsManager.isSdkInitialized()) return
        // A ready ad needs no load, and a leftover show lock is cleared together with
        // AdsManager.initInProgress so the next showAdIfReady is not blocked.
        if (isAdReady()) {
            if (isShowingAd.get()) {
                isShowingAd.set(false)
                AdsManager.initInProgress.set(false)
            }
            isLoadingAd.set(false)
            return
        }
        if (isShowingAd.get()) return
        // getAndSet claims the loading lock in one step, so a concurrent caller sees true and
        // leaves; every later early exit must clear it again.
        if (isLoadingAd.getAndSet(true)) return

        if (activity.isFinishing) {
            isLoadingAd.set(false)
            return
        }

        val adId = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.TOPON]?.get("app_open")
        if (adId.isNullOrEmpty()) {
            isLoadingAd.set(false)
            return
        }

        // Don't replace an ad that is already ready
        if (tpSplash?.isReady() == true) return

        // The old instance is destroyed before it is replaced, so only one TPSplash is ever held.
        tpSplash?.onDestroy()
        tpSplash = TPSplash(activity, adId).apply {
            setAdListener(AppOpenAdListener(activity))
        }
        tpSplash?.loadAd(null)
    }

    @JvmStatic
    fun loadAdIfNecessary(activity: Activity) {
        if (!isLoadingAd.get() && !isAdReady()) {
            loadAd(activity)
        }
    }

    @JvmStatic
    fun showAdIfReady(activity: Activity) {
        // Both flags are set while an ad is displayed, and initInProgress stays set for 400 ms
        // after dismissal, so nothing is shown or loaded in that window.
        if (AdsManager.adsDisabled || AdsManager.initInProgress.get()) return
        if (isAdReady()) {
            // compareAndSet lets only one of two overlapping calls reach showAd.
            if (isShowingAd.compareAndSet(false, true)) { // Atomic lock
                Log.d(TAG, "Showing AppOpen: TRADPLUS")
                tpSplash?.showAd(null)
            }
        } else {
            Log.d(TAG, "No ads ready. Loading...")
            loadAd(activity)
        }
    }

    @JvmStatic
    fun isAdReady(): Boolean = tpSplash?.isReady() == true

    internal fun onAdDisplayedInternal() {
        AdsManager.adsDisabled = true
        AdsManager.initInProgress.set(true)
        isShowingAd.set(true)
        Log.d(TAG, "AppOpen ad displayed.")
    }

    internal fun onAdDismissedInternal(activity: Activity) {
        AdsManager.adsDisabled = false
        AdsManager.resumePending.set(true)

        isShowingAd.set(false)
        isLoadingAd.set(false) // SAFETY: Reset loading lock so next ad can load
        tpSplash?.onDestroy()
        tpSplash = null

        // Clearing initInProgress is posted 400 ms later on the main looper, so a foreground event
        // that arrives as the ad closes does not start another show or load straight away.
        Handler(Looper.getMainLooper()).postDelayed({
            AdsManager.initInProgress.set(false)
        }, 400)

        Log.d(TAG, "AppOpen ad closed, preloading next...")
        // tpSplash is null here, so isAdReady is false and loadAd builds a fresh instance.
        loadAd(activity)
    }

    internal fun handleAdLoaded(network: String) {
        isLoadingAd.set(false)
        retryAttempt = 0 // Reset retry counter on success
        Log.i(TAG, "$network AppOpen loaded.")
    }


    internal fun handleAdLoadFailed(activity: Activity, message: String) {
        isLoadingAd.set(false)
        Log.w(TAG, "TradPlus AppOpen load failed: $message")

        // Retry once after 2s
        if (retryAttempt < 1) {
            // With a limit of 1, the first failure goes from 0 to 1 and schedules a retry. A
            // second failure in a row takes the else branch, drops the ad and resets the count to
            // 0, so a later failure gets its own retry.
            retryAttempt++
            val delayMillis = 2000L

            Log.d(TAG, "Retrying AppOpen load once in 2s...")
            // The wait runs on the IO scope, and loadAd is sent back to the main scope because it
            // builds a TPSplash from the activity.
            ioScope.launch {
                delay(delayMillis)
                mainScope.launch { loadAd(activity) }
            }
        } else {
            // Give up if it fails 1 times
            tpSplash?.onDestroy()
            tpSplash = null
            retryAttempt = 0
        }
    }

    @JvmStatic
    fun destroy() {
        tpSplash?.onDestroy()
        tpSplash = null
        isShowingAd.set(false)
        isLoadingAd.set(false)
        retryAttempt = 0

        // Besides its own state, the reset also releases the shared AdsManager flags that a
        // displayed ad set.
        AdsManager.initInProgress.set(false)
        AdsManager.adsDisabled = false

        Log.d(TAG, "AppOpen ad system fully reset.")
    }
}
