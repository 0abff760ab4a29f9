/*
 * Manages one TradPlus rewarded ad. loadAd builds and loads a TPReward when none is ready, and the
 * private listener routes SDK events into the handle and Internal methods. A show stores the
 * caller's callbacks in fields, which the reward and close events invoke later. While the ad is on
 * screen, impression and click set AdsManager.adsDisabled and initInProgress, which blocks further
 * shows. Dismissal clears them, destroys the used ad and starts the next load. isLoadingAd and
 * isShowingAd keep loads and shows from overlapping.
 */
package com.velmevan.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.tradplus.ads.base.bean.TPAdError
import com.tradplus.ads.base.bean.TPAdInfo
import com.tradplus.ads.open.reward.RewardAdListener
import com.tradplus.ads.open.reward.TPReward
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RewardedAds {

    private const val TAG = "RewardedAds"

    /**
     * Holds at most one ad object; readiness is read from it, and loading or dismissal replaces or
     * destroys it.
     */
    private var tpReward: TPReward? = null

    /**
     * Set when a load claims the slot in loadAd, and cleared by each later early return there, by
     * load success, by load failure and on dismissal.
     */
    private val isLoadingAd = AtomicBoolean(false)
    /**
     * Set on show start, impression and click, and cleared on dismissal, on video error or when
     * loadAd finds a ready ad.
     */
    internal val isShowingAd = AtomicBoolean(false)

    /**
     * Counts retries after a load failure and is reset on success, on a final failure or destroy,
     * so each run of failures gets at most one retry.
     */
    private var retryAttemptTradPlus = 0

    /**
     * Callbacks of the show in progress; dismissal and destroy clear them.
     */
    private var onAdClosedCallback: (() -> Unit)? = null
    private var onAdFailedCallback: (() -> Unit)? = null
    private var onRewardEarnedCallback: (() -> Unit)? = null

    /**
     * mainScope runs the retried load on the main thread, and ioScope only waits out the retry
     * delay.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val ioScope  = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // --------------------------------------------------------
    // DESTROY
    // --------------------------------------------------------
    @JvmStatic
    fun destroy() {
        destroyAdObject()
        isLoadingAd.set(false)
        isShowingAd.set(false)
        retryAttemptTradPlus = 0
        destroyCallbacks()

        // Also lifts the AdsManager show block that an impression or click set.
        AdsManager.initInProgress.set(false)
        AdsManager.adsDisabled = false
    }

    // --------------------------------------------------------
    // SHOW RULES
    // --------------------------------------------------------
    @JvmStatic
    fun showAdThenNavigate(activity: Activity, onContinue: () -> Unit) {
        // With no ad ready the caller continues at once, and a load starts for next time.
        if (!isAdReady()) {
            onContinue()
            loadAd(activity.applicationContext)
        } else {
            // onContinue runs on close only if the reward came first. For example, closing the ad
            // before the reward leaves the user where they are.
            var earned = false
            showRewardedAd(
                activity,
                onRewardEarned = { earned = true },
                onAdClosed = { if (earned) onContinue() },
                onAdFailed = { onContinue() }
            )
        }
    }

    @JvmStatic
    fun showRewardedAd(
        activity: Activity,
        onRewardEarned: () -> Unit,
        onAdClosed: () -> Unit = {},
        onAdFailed: () -> Unit = {}
    ) {
        // Premium users get the reward without seeing an ad
        if (AdsManager.isUserPremium(activity)) {
            onRewardEarned()
            return
        }

        // This object sets both flags while its ad is on screen or after a click, so a second
        // request fails at once.
        if (AdsManager.adsDisabled || AdsManager.initInProgress.get()) {
            onAdFailed()
            return
        }

        // Failing also starts a load, so a later request may find an ad ready.
        if (!isAdReady()) {
            Log.w(TAG, "No rewarded ads ready.")
            loadAd(activity.applicationContext)
            onAdFailed()
            return
        }

        // getAndSet makes the claim atomic: only the first caller stores callbacks and shows, and
        // a concurrent call returns without calling any callback.
        if (!isShowingAd.getAndSet(true)) {

            onRewardEarnedCallback = onRewardEarned
            onAdClosedCallback = onAdClosed
            onAdFailedCallback = onAdFailed

            Log.d(TAG, "Showing Rewarded: TRADPLUS")
            tpReward?.showAd(activity, null)
        }
    }

    // Fragment version
    @JvmStatic
    fun showRewardedAd(
        fragment: Fragment,
        onRewardEarned: () -> Unit,
        onAdClosed: () -> Unit = {},
        onAdFailed: () -> Unit = {}
    ) {
        // A fragment that is not added and resumed gets no callback at all.
        if (!fragment.isAdded || !fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        val act = fragment.activity ?: return
        if (act.isFinishing) return
        showRewardedAd(act, onRewardEarned, onAdClosed, onAdFailed)
    }

    // Java helper
    @JvmStatic
    fun showAdThenNavigate(activity: Activity, onContinue: Runnable) {
        showAdThenNavigate(activity) { onContinue.run() }
    }

    // --------------------------------------------------------
    // INTERNAL
    // --------------------------------------------------------
    @JvmStatic
    fun isAdReady(): Boolean = tpReward?.isReady == true

    @JvmStatic
    fun loadAd(context: Context) {

        if (AdsManager.isUserPremium(context)) return
        if (!AdsManager.isSdkInitialized()) return

        // A ready ad needs no load; a leftover show flag is cleared together with initInProgress
        // so the ad can be shown.
        if (isAdReady()) {
            if (isShowingAd.get()) {
                isShowingAd.set(false)
                AdsManager.initInProgress.set(false)
            }
            isLoadingAd.set(false)
            return
        }

        // getAndSet claims the load slot atomically; each return below clears it again, or no
        // later load could start.
        if (isShowingAd.get() || isLoadingAd.getAndSet(true)) return
        if (!AdsManager.isNetworkAvailable(context.applicationContext)) {
            isLoadingAd.set(false)
            return
        }

        // A missing or empty unit id stops the load.
        val adUnitId = AdsConfig.adNetworkConfigs[AdsConfig.AdNetwork.TOPON]?.get("rewarded")
        val safeContext = context.applicationContext
        if (adUnitId.isNullOrEmpty()) {
            isLoadingAd.set(false)
            return
        }

        // A ready ad has already returned above, so this builds a new ad object from the current
        // activity. The listener keeps the application context for retries and reloads.
        if (tpReward == null || tpReward?.isReady != true) {
            val act = AdsManager.getCurrentActivity()
            if (act == null) {
                isLoadingAd.set(false)
                return
            }

            destroyAdObject()
            tpReward = TPReward(act, adUnitId)
            tpReward?.setAdListener(RewardedAdListener(safeContext))
            tpReward?.loadAd()
        }
    }

    private fun destroyAdObject() {
        tpReward?.onDestroy()
        tpReward = null
        Log.d(TAG, "Rewarded ad objects destroyed.")
    }

    private fun destroyCallbacks() {
        onAdClosedCallback = null
        onAdFailedCallback = null
        onRewardEarnedCallback = null
    }

    fun handleAdLoadSuccess() {
        isLoadingAd.set(false)
        retryAttemptTradPlus = 0
        Log.i(TAG, "TradPlus Rewarded loaded successfully.")
    }

    fun handleAdLoadFailed(context: Context, errorMsg: String?) {

        isLoadingAd.set(false)
        Log.w(TAG, "TradPlus Rewarded Load Failed: $errorMsg")

        // Allows one retry per run of failures. The first failure reloads after 2 s; the second
        // destroys the ad object and resets the count, so the next failure retries again.
        if (retryAttemptTradPlus < 1) {
            retryAttemptTradPlus++
            Log.d(TAG, "Retrying TradPlus Rewarded load once in 2s...")

            ioScope.launch {
                delay(2000)
                mainScope.launch {
                    // This call passes the isLoadingAd check because the failure cleared the flag
                    // above.
                    loadAd(context)
                }
            }

        } else {
            destroyAdObject()
            retryAttemptTradPlus = 0
        }
    }

    fun onAdClickedInternal() {
        // A click blocks other shows the same way an impression does.
        AdsManager.adsDisabled = true
        AdsManager.initInProgress.set(true)
        isShowingAd.set(true)
    }

    fun onAdShownInternal() {
        AdsManager.adsDisabled = true
        AdsManager.initInProgress.set(true)
        isShowingAd.set(true)
        Log.d(TAG, "Rewarded Ad Displayed.")
    }

    fun onRewardEarnedInternal() {
        Log.d(TAG, "SUCCESS: Reward earned.")
        onRewardEarnedCallback?.invoke()
    }

    fun onAdDismissedInternal(context: Context) {

        // The callback is captured before destroyCallbacks clears the field, so it can still run
        // after the delay.
        val closedCallback = onAdClosedCallback

        destroyCallbacks()

        AdsManager.adsDisabled = false

        isShowingAd.set(false)
        AdsManager.initInProgress.set(false)
        AdsManager.resumePending.set(true)

        isLoadingAd.set(false)
        // The shown ad is used once; with it destroyed and isLoadingAd cleared, the loadAd call
        // below builds and loads a new one.
        destroyAdObject()

        // Invoke the closed callback shortly after the ad screen goes away
        Handler(Looper.getMainLooper())
            .postDelayed({
                // Runs 300 ms after dismissal on the main thread, after the next load has been
                // started.
                closedCallback?.invoke()
            }, 300)

        loadAd(context.applicationContext)
    }

    // --------------------------------------------------------
    // LISTENER
    // --------------------------------------------------------
    private class RewardedAdListener(val context: Context) : RewardAdListener {

        override fun onAdLoaded(adInfo: TPAdInfo?) {
            handleAdLoadSuccess()
        }

        override fun onAdFailed(error: TPAdError?) {
            handleAdLoadFailed(context, error?.errorMsg)
        }

        override fun onAdClicked(adInfo: TPAdInfo?) {
            onAdClickedInternal()
        }

        override fun onAdImpression(adInfo: TPAdInfo?) {
            onAdShownInternal()
        }

        override fun onAdReward(adInfo: TPAdInfo?) {
            onRewardEarnedInternal()
        }

        override fun onAdClosed(adInfo: TPAdInfo?) {
            onAdDismissedInternal(context)
        }

        override fun onAdVideoStart(adInfo: TPAdInfo?) {}
        override fun onAdVideoEnd(adInfo: TPAdInfo?) {}
        override fun onAdVideoError(adInfo: TPAdInfo?, error: TPAdError?) {
            // Only the show flag is released; adsDisabled and initInProgress stay set until close
            // or destroy.
            isShowingAd.set(false)
        }
    }
}
