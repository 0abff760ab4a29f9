package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.telephony.TelephonyManager
import android.util.Log

import androidx.lifecycle.d0_2
import androidx.lifecycle.f0_2
import androidx.lifecycle.w0_2
import androidx.lifecycle.w_2
import androidx.room.v0_2

import com.velmevan.payment.VelmevanBilling
import com.velmevan.proxypass.R

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.b0_2
import kotlinx.coroutines.w1_2
import kotlinx.coroutines.x_2

object AdsManager : d0_2 {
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

    @JvmField
    val scope = b0_2.a(v0_2.m0(b0_2.d(), ti.d_2.c) + r_2(x_2.b))

    @JvmField
    val networkCallbackRegistered = AtomicBoolean(false)

    @JvmField
    val lazyConfig: ui.c_2 = ui.d_2.a()

    /**
     * Returns the tracked activity only while it is still usable. It returns null when the
     * reference was cleared or the activity is finishing or destroyed.
     */
    @JvmStatic
    fun getCurrentActivity(): Activity? {
        val activity = currentActivityRef?.get()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            return activity
        }
        return null
    }

    @JvmStatic
    fun requestConsent(activity: Activity) {
        if (activity.isFinishing || activity.isDestroyed) return

        val sharedPreferences = activity.getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE)
        // coppaStatus is reset to 0 before any consent path runs.
        ConsentManager.coppaStatus = 0
        sharedPreferences!!

        // SIM country first, then network country, then the device locale
        var countryCode: String? = null
        try {
            val manager = activity.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Only two-letter codes are accepted, so blank or malformed ISO values fall through to
            // the next source.
            countryCode = manager.simCountryIso?.takeIf { it.length == 2 }
                ?: manager.networkCountryIso?.takeIf { it.length == 2 }
        } catch (e: Exception) {
            // Any telephony failure leaves countryCode null, so the locale is used instead.
            e.message
        }
        if (countryCode == null) {
            countryCode = Locale.getDefault().country
            // A blank locale country defaults to US, which shows the CCPA dialog.
            if (countryCode.isBlank()) {
                countryCode = "US"
            }
        }

        // Telephony codes may be lowercase. Locale.ROOT keeps uppercasing independent of the
        // device language.
        val code = countryCode.uppercase(Locale.ROOT)
        val inGdprRegion = ConsentManager.gdprCountries.value.contains(code)
        val inUs = code == "US"
        if (inGdprRegion) {
            ConsentManager.showDialog(
                activity, R.string.gdpr_title, R.string.gdpr_message, R.string.gdpr_accept, R.string.gdpr_decline,
                f_2(sharedPreferences, 1)
            )
        } else if (inUs) {
            ConsentManager.showDialog(
                activity, R.string.ccpa_title, R.string.ccpa_message, R.string.ccpa_allow, R.string.ccpa_opt_out,
                f_2(sharedPreferences, 0)
            )
        } else {
            // Outside GDPR countries and the US, no dialog is shown: the status is stored and
            // background work starts at once.
            ConsentManager.saveStatus(sharedPreferences, 1, 0, 4)
            launchBackgroundWork()
        }
    }

    /**
     * Returns true only when an active network reports internet capability. Any exception is
     * treated as offline.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return true
            }
        } catch (e: Exception) {
            // treated as offline
        }
        return false
    }

    @JvmStatic
    fun launchBackgroundWork(): w1_2 {
        return b0_2.x(scope, null, s_2(2, null), 3)
    }

    @JvmStatic
    fun initialize(context: Context) {
        // This check runs before billing and environment setup without locking. The compareAndSet
        // below lets only one caller carry on to the rest.
        if (initState.get() != InitState.NOT_INITIALIZED) return
        val app = context.applicationContext as Application

        applicationRef = WeakReference(app)
        VelmevanBilling.initialize(app)
        EnvironmentVerifier.check(app)

        if (!initState.compareAndSet(InitState.NOT_INITIALIZED, InitState.INITIALIZING)) return

        val prefs = app.getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE)
        // -1 means no value has been stored yet.
        ConsentManager.gdprStatus = prefs.getInt("gdpr_status", -1)
        ConsentManager.ccpaStatus = prefs.getInt("ccpa_status", -1)
        ConsentManager.coppaStatus = prefs.getInt("coppa_status", -1)

        w0_2.j.g.addObserver(this)
        app.registerActivityLifecycleCallbacks(AdsLifecycleCallbacks)

        // The flag is claimed before registering, so the callback is added at most once. It is
        // cleared on failure.
        if (networkCallbackRegistered.compareAndSet(false, true)) {
            try {
                val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkRequest = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                connectivityManager.registerNetworkCallback(networkRequest, NetworkAvailableCallback())
            } catch (e: Exception) {
                android.util.Log.e("AdsManager", "Failed to register network callback", e)
                networkCallbackRegistered.set(false)
            }
        }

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

    override fun onStateChanged(source: f0_2, event: w_2) {
        when (event.ordinal) {
            // ON_START
            1 -> {
                if (!adsDisabled && !initInProgress.get()) {
                    // A pending resume is consumed here: when set, this launch is skipped once and
                    // the flag is cleared.
                    if (!resumePending.getAndSet(false)) {
                        b0_2.x(scope, ri.n_2.a, m_2(2, null), 2)
                    }
                    if (isSdkInitialized()) {
                        val applicationContext = applicationRef?.get()?.applicationContext
                        if (applicationContext != null) {
                            b0_2.x(scope, ri.n_2.a, n_2(applicationContext, null), 2)
                        }
                    }
                }
            }
            // ON_STOP
            4 -> {
                val context = applicationRef?.get()?.applicationContext
                if (context != null) {
                    // The background time goes to "AdsManagerPrefs", not to the
                    // "ads_manager_prefs" file used for consent.
                    val prefs = context.getSharedPreferences("AdsManagerPrefs", Context.MODE_PRIVATE)
                    if (prefs != null) {
                        val editor = prefs.edit()
                        editor.putLong("app_background_time", System.currentTimeMillis())
                        editor.apply()
                    }
                }
                // Ads are kept while one is on screen, so moving to the background mid-display
                // does not destroy it.
                if (!adsDisabled && !initInProgress.get() && !InterstitialAds.isShowingAd.get()
                    && !RewardedAds.isShowingAd.get()
                ) {
                    // If InterstitialAds.destroy() throws, RewardedAds.destroy() is skipped and
                    // the error is only logged.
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
