/*
 * Robolectric tests of the app's ad layer. They check where consent is asked depending on the
 * locale and what answer is stored, that initialisation runs only once, and how a banner container
 * reacts to a load with no fill or to a premium user. The tests share singleton state on
 * AdsManager and AdsConsentManager, so several tests reset fields before running, and the After
 * hook restores the locale, the current dialog and the pending flag. Consent answers are read back
 * from the private preference file the ad layer writes. Where the app's security check would end
 * the process, keepingTheJvmAlive catches the exit and returns its status.
 */
package com.velmevan.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.tradplus.ads.open.banner.TPBanner
import com.velmevan.payment.VelmevanBilling
import com.velmevan.proxypass.R
import com.velmevan.proxypass.init.goOnline
import java.lang.ref.WeakReference
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdsManagerTest {
    /**
     * Captured when the test instance is created, before any test changes the default locale, so
     * that restore can put it back.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restore() {
        Locale.setDefault(defaultLocale)
        AdsConsentManager.currentDialog = null
        AdsManager.consentPending = false
    }

    private fun consentPrefs(context: Context) =
        context.getSharedPreferences("ads_manager_prefs", Context.MODE_PRIVATE)

    @Test
    fun consentOutsideEuAndUsIsStoredAtOnce() {
        // A Brazilian locale is neither EU nor US, so fixed answers are stored at once and no
        // dialog appears: gdpr 1, ccpa 0, coppa 0.
        Locale.setDefault(Locale("pt", "BR"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        AdsManager.requestConsent(activity)

        val prefs = consentPrefs(activity)
        // The default of -1 tells a missing key apart from a stored 0.
        assertEquals(1, prefs.getInt("gdpr_status", -1))
        assertEquals(0, prefs.getInt("ccpa_status", -1))
        assertEquals(0, prefs.getInt("coppa_status", -1))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun consentInTheEuAsksFirstAndStoresTheAnswer() {
        Locale.setDefault(Locale.GERMANY)
        // The start registers the ads layer's activity callbacks (AdsManager.initialize); the
        // first resumed activity asks for consent.
        AdsManager.consentPending = false
        // The lifecycle callbacks are registered here by hand, so resuming the activity during
        // setup triggers the consent request as it does in the app.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(AdsLifecycleCallbacks)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The AppCompat AlertDialog needs an AppCompat theme, and the theme must be set before
        // setup creates the activity.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()

        assertTrue(AdsManager.consentPending)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // While the dialog is unanswered, nothing is stored.
        assertFalse(consentPrefs(activity).contains("gdpr_status"))
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Declining the EU dialog stores a gdpr status of 0.
        assertEquals(0, consentPrefs(activity).getInt("gdpr_status", -1))
    }

    @Test
    fun consentInTheUsAsksAboutTheSaleOfData() {
        Locale.setDefault(Locale.US)
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()

        AdsManager.requestConsent(activity)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // For the US the negative button carries the opt-out text, and pressing it stores a ccpa
        // status of 1.
        assertEquals(activity.getString(R.string.ccpa_opt_out), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, consentPrefs(activity).getInt("ccpa_status", -1))
    }

    @Test
    fun initializeRunsOnceAndStartsTheSdkBehindTheSecurityCheck() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = goOnline(app)
        // Resets the run-once guards and the current activity so this test starts fresh, whatever
        // ran earlier in the JVM.
        AdsManager.initState.set(InitState.NOT_INITIALIZED)
        AdsManager.networkCallbackRegistered.set(false)
        AdsManager.currentActivityRef = null

        // initialize is called twice; the single network callback counted at the end shows the
        // work ran only once.
        val exitStatus = keepingTheJvmAlive {
            AdsManager.initialize(app)
            AdsManager.initialize(app)
        }
        // SDK initialisation finishes asynchronously, so this polls for up to 30 seconds, idling
        // the main looper between checks.
        val deadline = System.currentTimeMillis() + 30_000
        while (!AdsManager.isSdkInitialized() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The security check finds threats here and ends the app.
        assertEquals(0, exitStatus)
        assertTrue(AdsManager.isSdkInitialized())
        assertEquals(1, shadowOf(connectivity).networkCallbacks.size)
    }

    @Test
    fun sdkInitThenBannerContainerHidesOnNoFill() {
        // The SDK init runs from the background work, as AdsManager.initialize starts it (whose
        // security check would end the process here).
        val app = RuntimeEnvironment.getApplication()
        goOnline(app)
        AdsManager.applicationRef = WeakReference(app)
        // The state and the weak app reference are set as initialize would leave them before it
        // launches the background work.
        AdsManager.initState.set(InitState.INITIALIZING)
        // join waits for the background coroutine, and the idle that follows runs what it posted
        // to the main thread.
        runBlocking { AdsManager.launchBackgroundWork().join() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdsManager.isSdkInitialized())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)

        BannerAds.loadAndShowBannerAds(activity, container)
        // The loader tags the container with the banner it started, and the container stays
        // visible while the load is pending.
        assertTrue(container.getTag(R.id.banner_ad_tag) is TPBanner)
        assertEquals(View.VISIBLE, container.visibility)

        // The load failure arrives through the main looper, so it is handled only now: the
        // container is hidden and its tag is cleared.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, container.visibility)
        assertNull(container.getTag(R.id.banner_ad_tag))
    }

    @Test
    fun premiumUsersGetNoBanner() {
        // The premium flag is global, so the finally block clears it to keep other tests
        // unaffected.
        VelmevanBilling.setPremiumForTest(true)
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val container = FrameLayout(activity)
            activity.setContentView(container)

            BannerAds.loadAndShowBannerAds(activity, container)

            // For a premium user the container is hidden and no banner is created or tagged.
            assertEquals(View.GONE, container.visibility)
            assertNull(container.getTag(R.id.banner_ad_tag))
        } finally {
            VelmevanBilling.setPremiumForTest(false)
        }
    }
}
