package com.velmevan.proxypass.ui.main

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.velmevan.proxypass.services.VPNService
import androidx.navigation.fragment.NavHostFragment
import com.velmevan.proxypass.R
import com.velmevan.proxypass.init.goOnline
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.ui.intro.IntroActivity
import com.velmevan.proxypass.ui.main.fragments.MainFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.velmevan.proxypass.data.repos.PreferencesRepository
import prefs.ShowIntroPref
import java.time.Duration

/** The launcher as Android starts it: the intro on a first start, the main screen after it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }

    @Test
    fun firstStartHandsOnToTheIntro() {
        val app = startedApp().first
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()

        assertTrue(main.isFinishing)
        assertEquals(IntroActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun laterStartShowsTheConnectScreenBehindTheSecurityCheck() {
        val app = startedApp().first
        runBlocking { PreferencesRepository(app).savePreference(ShowIntroPref, false) }
        // Binding hands out the running VPN service's binder, as Android does.
        val bind = Intent(app, VPNService::class.java).setAction("action_bind_service")
        val service = Robolectric.buildService(VPNService::class.java, bind).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), service.onBind(bind))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as MainFragment
        assertEquals(app.getString(R.string.not_connected), fragment.binding.tvLog.text.toString())
        assertEquals(app.getString(R.string.auto), fragment.binding.locationTitle!!.text.toString())

        // Online, connecting stays behind the app's security check, which fails under Robolectric.
        goOnline(app)
        fragment.binding.connect!!.performClick()
        assertEquals(app.getString(R.string.security_init_failed), ShadowToast.getTextOfLatestToast())
    }
}
