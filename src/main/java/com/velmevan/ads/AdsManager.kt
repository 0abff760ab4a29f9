/*
 * Process-wide singleton that starts the ads stack, collects privacy consent and reacts to the app
 * moving between foreground and background. initialize runs once per process through initState. It
 * loads stored consent, registers the lifecycle observer, activity callbacks and a network
 * callback, then starts adsInitCheck on the IO scope. requestConsent picks a GDPR dialog, a CCPA
 * dialog or direct consent from the user's country. onStateChanged triggers app-open and
 * interstitial work on ON_START, and on ON_STOP records the background time and frees idle ads.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.velmevan.payment.VelmevanBilling
import com.velmevan.proxypass.R

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

object AdsManager : LifecycleEventObserver {
    @JvmField
    var applicationRef: WeakReference<Application>? = null
    @JvmField
    var currentActivityRef: WeakReference<Activity>? = null

    @JvmField
    var adsDisabled = false
    @JvmField
    var consentPending = false

    @JvmField
    val initInProgress = AtomicBoolean(false)
    @JvmField
    val resumePending = AtomicBoolean(false)
    @JvmField
    val initState = AtomicReference(InitState.NOT_INITIALIZED)

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and the handler logs
     * failures instead of crashing.
     */
    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        Log.e("AdsManager", "Background work failed", e)
    })

    @JvmField
    val networkCallbackRegistered = AtomicBoolean(false)

    @JvmField
    val lazyConfig: Mutex = Mutex()

    @JvmStatic
    fun getCurrentActivity(): Activity? {
        val activity = currentActivityRef?.get()
        // Finishing or destroyed activities are treated as absent, so callers get null rather than
        // a dying activity.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            return activity
        }
        return null
    }

    @JvmStatic
    fun requestConsent(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return

        val sharedPreferences = activity.getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE)
        // COPPA status is set to 0 before any dialog or saved consent reads it.
        AdsConsentManager.coppaStatus = 0
        sharedPreferences!!

        // SIM country first, then network country, then the device locale
        var countryCode: String? = null
        try {
            val manager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Only two-letter codes are accepted. For example, an empty SIM code with network code
            // "de" yields "de", and the uppercase step below turns it into "DE".
            countryCode = manager.simCountryIso?.takeIf { it.length == 2 }
                ?: manager.networkCountryIso?.takeIf { it.length == 2 }
        } catch (e: Exception) {
            // Any telephony failure leaves countryCode null, so the locale fallback below is used.
            e.message
        }
        if (countryCode == null) {
            countryCode = Locale.getDefault().country
            if (countryCode.isBlank()) {
                // A blank locale country falls back to "US", which routes the user to the CCPA
                // dialog.
                countryCode = "US"
            }
        }

        // Root locale keeps uppercasing independent of the device language before matching the
        // stored codes.
        val code = countryCode.uppercase(Locale.ROOT)
        val inGdprRegion = AdsConsentManager.gdprCountryCodes.contains(code)
        val inUs = code == "US"
        if (inGdprRegion) {
            AdsConsentManager.showGdprConsentDialog(activity, sharedPreferences)
        } else if (inUs) {
            AdsConsentManager.showCcpaConsentDialog(activity, sharedPreferences)
        } else {
            // Outside the GDPR list and the US, consent is saved without a dialog and background
            // work starts at once. The dialog branches do not start it here.
            AdsConsentManager.saveConsent(sharedPreferences, 1, AdsConsentManager.coppaStatus, 0)
            launchBackgroundWork()
        }
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            // With no active network the capabilities are null, which counts as offline.
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        } catch (e: Exception) {
            // treated as offline
        }
        return false
    }

    @JvmStatic
    fun launchBackgroundWork(): Job {
        // Runs on the IO dispatcher of the shared scope; the returned Job lets callers wait or
        // cancel.
        return scope.launch { adsInitCheck() }
    }

    @JvmStatic
    fun initialize(context: Context) {
        // Quick exit for repeat calls. The compare-and-set below is what lets only one caller
        // continue, and concurrent callers may all run the billing and guard calls first.
        if (initState.get() != InitState.NOT_INITIALIZED) return
        val app = context.applicationContext as Application

        applicationRef = WeakReference(app)
        VelmevanBilling.initialize(app)
        SecurityGuard.check(app)

        if (!initState.compareAndSet(InitState.NOT_INITIALIZED, InitState.INITIALIZING)) return

        val prefs = app.getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE)
        // -1 marks a value that was never stored.
        AdsConsentManager.gdprConsentStatus = prefs.getInt("gdpr_status", -1)
        AdsConsentManager.ccpaStatus = prefs.getInt("ccpa_status", -1)
        AdsConsentManager.coppaStatus = prefs.getInt("coppa_status", -1)

        // The process lifecycle delivers ON_START and ON_STOP for the whole app, not per activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        app.registerActivityLifecycleCallbacks(AdsLifecycleCallbacks)

        if (networkCallbackRegistered.compareAndSet(false, true)) {
            try {
                val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkRequest = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                connectivityManager.registerNetworkCallback(networkRequest, NetworkAvailableCallback())
            } catch (e: Exception) {
                android.util.Log.e("AdsManager", "Failed to register network callback", e)
                // Clearing the flag lets a later registration attempt try again.
                networkCallbackRegistered.set(false)
            }
        }

        // Runs last, after the stored consent values are loaded and the callbacks are registered.
        launchBackgroundWork()
    }

    @JvmStatic
    fun isSdkInitialized(): Boolean {
        return initState.get() == InitState.INITIALIZED
    }

    @JvmStatic
    fun isUserPremium(context: Context): Boolean {
        return VelmevanBilling.isPremium(context)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                if (!adsDisabled && !initInProgress.get()) {
                    if (!resumePending.getAndSet(false)) {
                        // App-open and interstitial work run on the main thread, since showing ads
                        // touches UI.
                        scope.launch(Dispatchers.Main) { AppOpenAds.onAppForegrounded() }
                    }
                    if (isSdkInitialized()) {
                        val applicationContext = applicationRef?.get()?.applicationContext
                        if (applicationContext != null) {
                            scope.launch(Dispatchers.Main) { interstitialLoadScheduler(applicationContext) }
                        }
                    }
                }
            }
            Lifecycle.Event.ON_STOP -> {
                val context = applicationRef?.get()?.applicationContext
                if (context != null) {
                    // Uses the "AdsManagerPrefs" file, separate from the "ads_manager_prefs" file
                    // that holds consent. The timestamp is written even when ads are disabled.
                    val prefs = context.getSharedPreferences("AdsManagerPrefs", Context.MODE_PRIVATE)
                    if (prefs != null) {
                        val editor = prefs.edit()
                        editor.putLong("app_background_time", System.currentTimeMillis())
                        editor.apply()
                    }
                }
                // Ads are destroyed only when neither an interstitial nor a rewarded ad is on
                // screen.
                if (!adsDisabled && !initInProgress.get() && !InterstitialAds.isShowingAd.get()
                    && !RewardedAds.isShowingAd.get()
                ) {
                    // If InterstitialAds.destroy throws, RewardedAds.destroy is skipped and only
                    // the error is logged.
                    val error = runCatching {
                        InterstitialAds.destroy()
                        RewardedAds.destroy()
                    }.exceptionOrNull()
                    if (error != null) {
                        Log.e("AdsManager", "Cleanup error", error)
                    }
                }
            }
            else -> {}
        }
    }
}
