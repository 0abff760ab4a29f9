/*
 * Holds two helpers used by the fragment tests in this package, and a test of AllowedAppsFragment.
 * idleUntil polls a value while running the main looper. mainActivityShowing marks the intro as
 * seen, runs a setup hook on the app component, registers a VPNService binder for bindService and
 * opens MainActivity at a destination. The test installs three packages, two of them asking for
 * INTERNET, and checks the list, the count text and the inactive_apps rows as the switches, enable
 * all, clear and search change them.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.velmevan.proxypass.R
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.services.VPNService
import com.velmevan.proxypass.ui.main.MainActivity
import di.AppComponent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.ShowIntroPref

/** Runs the main looper until [value] gives non-null (the work runs on IO threads), at most 20 s. */
internal fun <T : Any> idleUntil(value: () -> T?): T {
    // Allows 20 s. Each round drains the main looper and returns the first non-null value. Past
    // the deadline, check throws IllegalStateException; otherwise the round sleeps 10 ms.
    val deadline = System.currentTimeMillis() + 20_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

/**
 * The app past its intro, with MainActivity showing the destination [destination]. Binding the
 * VPN service hands back the binder of [vpn] (a new service unless given), as Android does.
 */
internal inline fun <reified F : Fragment> mainActivityShowing(destination: Int, vpn: VPNService? = null, before: (AppComponent) -> Unit = {}): Pair<F, AppComponent> {
    val app = startedApp().first
    val component = app.generatedComponent() as AppComponent
    // ShowIntroPref is stored as false so that MainActivity shows its screens instead of finishing
    // into the intro.
    runBlocking { component.preferencesRepository().savePreference(ShowIntroPref, false) }
    // before runs after that flag is stored and before the activity exists, so any data it inserts
    // is there when the screen first loads.
    before(component)
    val bind = Intent(app, VPNService::class.java).setAction("action_bind_service")
    val service = vpn ?: Robolectric.buildService(VPNService::class.java, bind).create().get()
    // The binder registered here is returned when MainActivity binds VPNService. It comes from
    // onBind of the instance the caller passed as vpn, so the screen and the test share that
    // service.
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, VPNService::class.java), service.onBind(bind))
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Navigates only when the start destination differs, so asking for the start screen does not
    // push it a second time.
    if (activity.navController.currentDestination?.id != destination) activity.navController.navigate(destination)
    // as? F yields null while another fragment is primary, so idleUntil keeps waiting until the
    // requested one is shown.
    val fragment = idleUntil {
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
            .childFragmentManager.primaryNavigationFragment as? F
    }
    return fragment to component
}

@RunWith(RobolectricTestRunner::class)
class AllowedAppsFragmentTest {
    /**
     * The label is the package name's last segment, capitalised: com.example.browser becomes
     * Browser.
     */
    private fun Context.install(packageName: String, permission: String) =
        shadowOf(packageManager).installPackage(PackageInfo().apply {
            this.packageName = packageName
            requestedPermissions = arrayOf(permission)
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                nonLocalizedLabel = packageName.substringAfterLast('.').replaceFirstChar { it.uppercase() }
            }
        })

    @Test
    fun listsInternetAppsSwitchingOneOffKeepsItOutEnableAllClearAndSearch() {
        val (fragment, component) = mainActivityShowing<AllowedAppsFragment>(R.id.nav_fragment_allowed_apps) {
            val context = it.applicationContext()
            context.install("com.example.browser", Manifest.permission.INTERNET)
            context.install("com.example.mail", Manifest.permission.INTERNET)
            context.install("com.example.camera", Manifest.permission.CAMERA)
        }
        val binding = fragment.binding
        val list = binding.appsList
        // A holder at position 1 means both rows have been laid out.
        idleUntil { list.findViewHolderForAdapterPosition(1) }
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<SwitchCompat>(R.id.activate)!!
        // Only the two INTERNET packages are listed; the package that asks for CAMERA alone is
        // left out.
        assertEquals(listOf("Browser", "Mail"), (0..1).map { row(it).text.toString() })
        assertEquals("2 of 2 apps use the VPN", binding.activeAppsCount.text.toString())

        // switching the browser off keeps it out of the VPN
        row(0).performClick()
        assertEquals("1 of 2 apps use the VPN", binding.activeAppsCount.text.toString())
        val dao = component.applicationsDaoProvider.get()
        // The inactive app is written to the database off the main thread, so the test polls until
        // the list is non-empty before comparing it.
        idleUntil { runBlocking { dao.getAllInactiveApps() }.map { it.packageName }.takeIf { it.isNotEmpty() } }
            .let { assertEquals(listOf("com.example.browser"), it) }

        // enable all empties inactive_apps and the list shows every app on again
        binding.enableAll.performClick()
        idleUntil { binding.activeAppsCount.text.toString().takeIf { it.startsWith("2 ") } }
        assertEquals(0, runBlocking { dao.getAllInactiveApps() }.size)
        assertEquals(true, row(0).isChecked)

        // clear switches every app off
        binding.clearButton.performClick()
        assertEquals("0 of 2 apps use the VPN", binding.activeAppsCount.text.toString())
        idleUntil { runBlocking { dao.getAllInactiveApps() }.takeIf { it.size == 2 } }

        // The upper-case query MAI must still match Mail, so the search ignores case.
        binding.search.setQuery("MAI", false)
        idleUntil { fragment.appsAdapter.apps.takeIf { it.size == 1 } }
        assertEquals("Mail", (idleUntil { list.findViewHolderForAdapterPosition(0) }.itemView.findViewById<TextView>(R.id.activate)!!).text.toString())
    }
}
