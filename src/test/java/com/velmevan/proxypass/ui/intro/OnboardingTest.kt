/*
 * Runs a first start from MainActivity into IntroActivity and through its fragments.
 * BackendStandIn serves whatever JSON the temp file holds, so a test can make the server load fail
 * and then succeed by rewriting that file. The shown extension finds the current navigation
 * destination, tap clicks a view and drains the main looper, and waitFor polls while IO work
 * finishes. A second test opens the privacy and terms pages and checks the HTML they load.
 */
package com.velmevan.proxypass.ui.intro

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.ui.common.fragments.DisplayFragment
import com.velmevan.proxypass.ui.intro.fragments.FirstLoadFragment
import com.velmevan.proxypass.ui.intro.fragments.IntroFragment
import com.velmevan.proxypass.ui.main.MainActivity
import di.AppComponent
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.ShowIntroPref
import standin.BackendStandIn

/** The onboarding as a first start runs it: the intro, its policy pages, the first server load. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    private val data = File.createTempFile("backend", ".json")
    /**
     * The backend is built on the temp file, so rewriting the file changes what it serves
     * mid-test. The property is set as soon as the test instance exists, before any app start.
     */
    private val backend = BackendStandIn(data, 0).also { System.setProperty("proxypass.api.url", it.apiUrl()) }
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun tearDown() {
        backend.close()
        data.delete()
    }

    /**
     * The fragment the NavHostFragment in fragment_container currently shows; the !! fails the
     * test if no primary navigation fragment is set.
     */
    private val IntroActivity.shown: Fragment
        get() = (supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    private fun View.tap() {
        performClick()
        looper.idle()
    }

    /** Runs the main looper until the IO work behind [done] has finished. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 200 rounds with 25 ms sleeps, about 5 s plus looper time, then fails with an
        // AssertionError.
        repeat(200) {
            looper.idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun firstStartShowsTheIntroAndContinueLoadsTheServersRetryingWhileTheBackendFails() {
        val app = startedApp().first
        val prefs = PreferencesRepository(app)
        // A first start has no stored flag (the preferences' store outlives a test in this JVM).
        runBlocking { prefs.savePreference(ShowIntroPref, null) }
        // The launcher finishes in onCreate on a first start; Android then runs no onStart/onResume.
        Robolectric.buildActivity(MainActivity::class.java).create()
        val handedOn = shadowOf(app).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, handedOn.component!!.className)
        val intro = Robolectric.buildActivity(IntroActivity::class.java, handedOn).setup().get()

        // An empty JSON object makes the server load fail, so FirstLoadFragment shows its retry
        // button and the load_servers_error text.
        data.writeText("{}")
        (intro.shown as IntroFragment).binding.continueToApp.tap()
        val firstLoad = intro.shown as FirstLoadFragment
        waitFor { firstLoad.binding.retry.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.load_servers_error), firstLoad.binding.log.text.toString())

        BackendStandIn.DEFAULT_DATA.copyTo(data, overwrite = true)
        firstLoad.binding.retry.tap()
        // The wait ends once ShowIntroPref reads false. By then the table must hold exactly the
        // servers 1 to 5 from DEFAULT_DATA.
        waitFor { !prefs.get(ShowIntroPref) }
        val dao = (app.generatedComponent() as AppComponent).serversDaoProvider.get()
        assertEquals(listOf(1, 2, 3, 4, 5), runBlocking { dao.getAll() }.map { it.id }.sorted())

        // The success text and the hand-over to MainActivity come only after the looper's clock
        // moves on one second.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(app.getString(R.string.first_time_load_success), firstLoad.binding.log.text.toString())
        val main = shadowOf(intro).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity must be started with from_into_activity set to true, and the intro must be
        // finishing.
        assertTrue(main.getBooleanExtra("from_into_activity", false))
        assertTrue(intro.isFinishing)
        runBlocking { prefs.savePreference(ShowIntroPref, null) }
    }

    @Test
    fun aCardShowsItsPageWithThePlaceholdersFilledAndBackReturnsToTheIntro() {
        startedApp()
        val intro = Robolectric.buildActivity(IntroActivity::class.java).setup().get()

        (intro.shown as IntroFragment).binding.privacyInnerLayout.tap()
        val page = intro.shown as DisplayFragment<*>
        val html = shadowOf(page.binding.webView).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("<p>ProxyPass is made by Velmevan."))
        assertTrue(html.contains("support@velmevan.example"))
        // No brace may remain, so every placeholder in the page has been replaced.
        assertFalse(html.contains("{"))
        assertEquals(View.VISIBLE, page.binding.back.visibility)

        page.binding.back.tap()
        (intro.shown as IntroFragment).binding.termsInnerLayout.tap()
        assertTrue(shadowOf((intro.shown as DisplayFragment<*>).binding.webView).lastLoadDataWithBaseURL.data.contains("<title>Terms"))
    }
}
