/*
 * Tests three screens inside MainActivity: the servers list opened from MainFragment's location
 * card, FilterServersFragment's spinners and back handling, and LocationsFragment's expandable
 * rows. One backend serves the whole class, with DEFAULT_DATA's NL and JP codes rewritten to SE
 * and BR. open stores the intro flag, fetches the servers, runs a hook, registers a VPNService
 * binder and launches the activity at a destination. current and shownItems read the shown
 * fragment and the visible toolbar items, and close tears the activity down after each test. The
 * expected ids and country orders rest on that rewritten data.
 */
package com.velmevan.proxypass.ui.main.fragments

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.velmevan.proxypass.R
import com.velmevan.proxypass.data.models.Location
import com.velmevan.proxypass.init.goOnline
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.services.VPNService
import com.velmevan.proxypass.ui.main.MainActivity
import di.AppComponent
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import prefs.ShowIntroPref
import standin.BackendStandIn

/** The servers (through the main screen's card), filter and locations screens in MainActivity, over the servers the backend stand-in serves. */
@RunWith(RobolectricTestRunner::class)
class ServerListScreensTest {
    companion object {
        /**
         * Set by startBackend before any test runs and closed once after all of them.
         */
        private lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // the stand-in's servers, NL's and JP's served as Sweden's and Brazil's, whose flags are placeholders only
            val data = File.createTempFile("backend", ".json").apply { deleteOnExit() }
            // Plain text replacement of the quoted codes, so every "NL" and "JP" anywhere in the
            // data changes.
            data.writeText(BackendStandIn.DEFAULT_DATA.readText().replace("\"NL\"", "\"SE\"").replace("\"JP\"", "\"BR\""))
            backend = BackendStandIn(data, 0)
            // Set before any app start in this class, so every test's fetchServerList goes to this
            // backend.
            System.setProperty("proxypass.api.url", backend.apiUrl())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    private val main = shadowOf(Looper.getMainLooper())
    /**
     * component and controller are both set by open, which every test must call before using
     * activity, or before close runs.
     */
    private lateinit var component: AppComponent
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    /** MainActivity past the intro, with the stand-in's servers stored and [before] run, showing [destination]. */
    private fun <F : Fragment> open(destination: Int, before: suspend () -> Unit = {}): F {
        val app = startedApp().first
        component = app.generatedComponent() as AppComponent
        runBlocking {
            component.preferencesRepository().savePreference(ShowIntroPref, false)
            // The servers are stored before the activity starts, so each screen loads from a
            // filled table.
            component.serverRepository().fetchServerList()
            before()
        }
        // MainActivity binds the VPN service: Android would hand it the service's own binder
        val bind = Intent(app, VPNService::class.java).setAction("action_bind_service")
        // bind.component is VPNService's ComponentName from the explicit intent; the binder
        // registered for it comes from a separate service instance built here.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.component,
            Robolectric.buildService(VPNService::class.java, bind).create().get().onBind(bind))
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // nav_fragment_main is where the activity starts, so only other destinations are navigated
        // to.
        if (destination != R.id.nav_fragment_main) activity.navController.navigate(destination)
        main.idle()
        return current()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> current(): F =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
            .childFragmentManager.primaryNavigationFragment as F

    /** The toolbar items on show. */
    private fun shownItems() = activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.let { menu ->
        (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
    }

    /** The screen and its windows (popups) close, as they would when the user leaves. */
    @After
    fun close() {
        // Closing runs the activity through its teardown, so windows it owns are gone before the
        // next test.
        controller.close()
        main.idle()
    }

    private fun waitFor(done: () -> Boolean) {
        // Up to 300 rounds of 20 ms looper time plus a 10 ms sleep, about 9 s, before the test
        // fails.
        repeat(300) {
            main.idleFor(Duration.ofMillis(20))
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    @Test
    fun theCardOpensTheServersListAndAFreeServerPickedThereComesBackOnIt() {
        val home = open<MainFragment>(R.id.nav_fragment_main)
        assertEquals(listOf(R.id.menu_notifications), shownItems())
        // offline, the card only tells so
        home.binding.currentLocationLayout!!.performClick()
        assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.nav_fragment_main, activity.navController.currentDestination!!.id)

        goOnline(activity)
        home.binding.currentLocationLayout!!.performClick()
        main.idle()
        val fragment = current<ServersFragment>()
        // The rows are read from createAdLoader()'s items, and the test keeps polling that same
        // list.
        val rows = fragment.createAdLoader()!!.items
        // The free servers in the data are 1, 2 and 5; sorting makes the check ignore list order.
        waitFor { rows.map { it.id }.sorted() == listOf(1, 2, 5) }
        assertEquals(View.VISIBLE, fragment.binding.serversList.visibility)
        assertEquals(listOf(R.id.menu_refresh), shownItems())
        // each row shows its country's flag
        val list = fragment.binding.serversList
        waitFor { (0..2).all { list.findViewHolderForAdapterPosition(it) != null } }
        assertEquals(listOf(true, true, true), (0..2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<ImageView>(R.id.flag)!!.drawable != null })

        // Calls onServerSelected directly instead of tapping a row. It must return to the main
        // screen and store server 1 as the last selected one.
        fragment.onServerSelected(rows.first { it.id == 1 })
        main.idle()
        assertEquals(R.id.nav_fragment_main, activity.navController.currentDestination!!.id)
        waitFor { runBlocking { component.serversDaoProvider.get().getLastSelectedServer() }?.id == 1 }
        waitFor { current<MainFragment>().binding.locationTitle!!.text.toString() == "Germany" }
    }

    @Test
    fun spinnerChoicesNarrowTheListAndBackClosesThePanel() {
        // SE made favourite and default before the app starts again (its start refreshes the list)
        val fragment = open<FilterServersFragment>(R.id.nav_fragment_filter_servers) {
            // Runs after fetchServerList and before the activity starts, marking server 2 as both
            // favourite and default.
            component.serversDaoProvider.get().run { update(getServer(2)!!.apply { isFavorite = true; isDefault = true }) }
        }
        // The data holds five servers, so an unfiltered list has five items.
        waitFor { fragment.adapter.items.size == 5 }

        // Index 1 of the favourite spinner keeps only favourites, leaving server 2; index 0 brings
        // all five back.
        fragment.binding.favoriteSpinner.selectItemByIndex(1)
        waitFor { fragment.adapter.items.map { it.id } == listOf(2) }
        assertEquals(true, fragment.adapter.items[0].isDefault)
        fragment.binding.favoriteSpinner.selectItemByIndex(0)
        waitFor { fragment.adapter.items.size == 5 }

        fragment.binding.accessSpinner.selectItemByIndex(1)
        waitFor { fragment.adapter.items.map { it.id } == listOf(1, 2, 5) }
        // Filters combine: Free leaves 1, 2 and 5, and TCP on top of that leaves only 2.
        fragment.binding.protocolSpinner.selectItemByIndex(1)
        waitFor { fragment.adapter.items.map { it.id } == listOf(2) }
        assertEquals(listOf("Free", "TCP"), listOf(fragment.binding.accessSpinner.text, fragment.binding.protocolSpinner.text).map { it.toString() })
        assertEquals(View.VISIBLE, fragment.binding.serversList.visibility)

        // Back first closes the filters panel and stays on the same destination.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, fragment.binding.filters.visibility)
        assertEquals(R.id.nav_fragment_filter_servers, activity.navController.currentDestination!!.id)

        // opened again from the toolbar, back closes it again
        activity.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(R.id.menu_filter, 0)
        assertEquals(View.VISIBLE, fragment.binding.filters.visibility)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(View.GONE, fragment.binding.filters.visibility)
        assertEquals(R.id.nav_fragment_filter_servers, activity.navController.currentDestination!!.id)
    }

    @Test
    fun locationsExpandAndCollapseAndTheirServerIsSetAsDefault() {
        val fragment = open<LocationsFragment>(R.id.nav_fragment_locations)
        val list = fragment.binding.serversList
        fun rows() = fragment.adapter.items.map { if (it is Location) it.countryCode else it.id.toString() }
        fun row(position: Int): View {
            waitFor { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // Collapsed, the list holds only the four locations, in the order DE, SE, US, BR.
        waitFor { fragment.adapter.itemCount == 4 }
        assertEquals(listOf("DE", "SE", "US", "BR"), rows())
        assertEquals(listOf(R.id.menu_filter), shownItems())

        // Tapping US at position 2 inserts its servers 3 and 4 right after it; a second tap
        // removes them.
        row(2).performClick()
        assertEquals(listOf("DE", "SE", "US", "3", "4", "BR"), rows())
        row(2).performClick()
        assertEquals(listOf("DE", "SE", "US", "BR"), rows())
        // a tap on a row while the list is refreshed does nothing
        val stale = row(2)
        // After notifyDataSetChanged, the held row view has no known adapter position until the
        // next layout, which is the state the click must ignore.
        fragment.adapter.notifyDataSetChanged()
        stale.performClick()
        assertEquals(listOf("DE", "SE", "US", "BR"), rows())

        // DE's server through its row menu
        row(0).performClick()
        row(1).findViewById<View>(R.id.options)!!.performClick()
        val popup = fragment.adapter.pingHelper
        assertEquals(true, popup.isShowing)
        popup.contentView.findViewById<View>(R.id.menu_set_default)!!.performClick()
        // the system's VPN consent, accepted
        shadowOf(activity).run { receiveResult(nextStartedActivityForResult.intent, Activity.RESULT_OK, null) }
        // Server 1 must end up as the default server.
        waitFor { runBlocking { component.serversDaoProvider.get().getDefaultServer() }?.id == 1 }
    }
}
