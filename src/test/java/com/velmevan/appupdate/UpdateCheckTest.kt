/*
 * Runs updateCheckCoroutine against a BackendStandIn that serves an app_update JSON file, then
 * checks the AlertDialog that Robolectric records and the throttle timestamp in app_update_prefs.
 * serve writes the file and points the proxypass.update.url property at the server. check then
 * launches the coroutine and pumps the main looper until the job completes. stop closes the server
 * and resets the property and the AdsManager consent flag, so the next test in this JVM starts
 * from the same state.
 */
package com.velmevan.appupdate

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velmevan.ads.AdsManager
import com.velmevan.ads.InitState
import com.velmevan.ads.keepingTheJvmAlive
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.BackendStandIn
import java.time.Duration

/** The check as the start delay task runs it, against the stand-in's update file (installed: 52). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateCheckTest {

    @get:Rule
    val tmp = TemporaryFolder()
    private var server: BackendStandIn? = null
    /**
     * Lazy, so the activity is created and resumed only where a test first reads it. The
     * start-delay test first reads it after AdsManager.initialize has run.
     */
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }

    @After
    fun stop() {
        server?.close()
        // Cleared so that a later test cannot pick up a leftover URL that points at a closed
        // server.
        System.clearProperty("proxypass.update.url")
        // The start-delay test raises this flag, so it is lowered here after every test.
        AdsManager.consentPending = false
    }

    private fun serve(versionCode: Int, forced: Boolean = false) {
        val data = tmp.newFile()
        // version_name is derived from the code, so 53 gives "53.0". notes_en is the text the
        // dialog shows as its message.
        data.writeText("""{"app_update": {"ProxyPass": {"version_code": $versionCode, "version_name": "$versionCode.0",
            "update_url": "https://update.example/", "force_update": $forced, "notes_en": "Fixes."}}}""")
        server = BackendStandIn(data, 0).also { System.setProperty("proxypass.update.url", it.rootUrl()) }
    }

    private fun check() {
        // The lifecycle scope dispatches on the main looper, so the check only advances while the
        // loop below idles that looper.
        val job = activity.lifecycleScope.launch { updateCheckCoroutine(activity) }
        // Up to 300 rounds. Each round moves the paused looper's clock on by 1 s and sleeps 20 ms
        // of real time so that work on other threads can post back, giving about 6 s of wall time
        // before the test fails.
        for (i in 0 until 300) {
            if (job.isCompleted) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
        throw AssertionError("the check did not finish")
    }

    private val prefs get() = activity.getSharedPreferences("app_update_prefs", Context.MODE_PRIVATE)

    @Test
    fun newerVersionShowsTheDialogAndTheNextCheckWaits24Hours() {
        serve(53)
        check()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Fixes.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("Visit Website", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text.toString())
        // Showing the dialog for a newer version also stores the check time.
        assertNotEquals(0L, prefs.getLong("last_update_check_time", 0L))

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // A second check right after Later finds a recent timestamp and shows nothing, so the
        // count of dialogs ever shown stays at 1.
        check()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theStartDelayOfAResumedActivityRunsTheCheck() {
        serve(53)
        // The app's start registers the ads layer's activity callbacks (behind its security check).
        AdsManager.initState.set(InitState.NOT_INITIALIZED)
        AdsManager.consentPending = true
        AdsManager.currentActivityRef = null
        keepingTheJvmAlive { AdsManager.initialize(RuntimeEnvironment.getApplication()) }

        // Reading the lazy property builds the activity now, after initialize. The loop waits for
        // a dialog rather than a job, because this test holds no handle on the check's coroutine.
        activity
        for (i in 0 until 300) {
            if (ShadowDialog.getLatestDialog() != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Fixes.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun olderVersionShowsNoDialog() {
        serve(51)
        check()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun forcedUpdatePassesTheThrottleWithoutLater() {
        serve(53, forced = true)
        // A check time of now would throttle an ordinary check; the forced flag makes the dialog
        // appear anyway.
        prefs.edit().putLong("last_update_check_time", System.currentTimeMillis()).commit()
        check()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // With no Later button and no cancel, a forced update dialog cannot be dismissed.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
        assertFalse(shadowOf(dialog).isCancelable)
    }
}
