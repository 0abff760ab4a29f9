/*
 * Builds ServerSelectionViewModel over an in-memory Room database, with a ServerRepository whose
 * Retrofit API is never called. Five servers are seeded, the view model's first unfiltered result
 * is awaited, and then QueryServersCoroutine runs one spinner choice at a time. Each choice
 * returns the ids in the order shown. Each choice narrows or sorts the result of the earlier ones.
 */
package com.velmevan.proxypass.ui.main.viewmodels

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.VpnApi
import com.velmevan.proxypass.data.base.BaseServer.Protocol
import com.velmevan.proxypass.data.local.AppDB
import com.velmevan.proxypass.data.models.Server
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.data.repos.ServerRepository
import com.velmevan.proxypass.handlers.ProxyHandler
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

/** The filter screen's query: each spinner choice adds to the earlier ones in one SQL query. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerFilterQueryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This is a fresh in-memory database for each test instance, closed in tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDB::class.java).build()
    // the backend is not asked here
    private val repo = ServerRepository(Retrofit.Builder().baseUrl(VpnApi.baseUrl).build().create(VpnApi::class.java),
        db.serversDao(), ProxyHandler(context, PreferencesRepository(context)))

    /**
     * Each server's order equals its id, so any difference in order comes from the chosen sort.
     */
    private fun server(id: Int, free: Boolean, protocol: Protocol, ping: Long) =
        Server(id).apply { countryCode = "DE"; isFree = free; this.protocol = protocol; this.ping = ping; order = id }

    private fun ServerSelectionViewModel.choose(key: String, index: Int): List<Int> {
        runBlocking { QueryServersCoroutine(this@choose, key, index)() }
        // Idling lets the update to results reach the main thread before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return results.value!!.map { it.id }
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun choicesAddUpToOneQuery() {
        val servers = listOf(server(1, true, Protocol.UDP, 20), server(2, true, Protocol.TCP, 30),
            server(3, false, Protocol.UDP, 10), server(4, false, Protocol.TCP, 50), server(5, true, Protocol.UDP, 90))
        runBlocking { db.serversDao().upsert(servers); db.serversDao().update(servers) }
        val viewModel = ServerSelectionViewModel(repo, PreferencesRepository(context))
        // the whole list first
        repeat(500) { if (viewModel.results.value == null) Thread.sleep(10).also { shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(5, viewModel.results.value!!.size)

        // the order choice sorts, later choices keep it and narrow the list
        assertEquals(listOf(5, 4, 2, 1, 3), viewModel.choose("by_ping", 2))
        // Index 2 of by_protocol keeps only the UDP servers, 5, 1 and 3, in the ping order already
        // chosen.
        assertEquals(listOf(5, 1, 3), viewModel.choose("by_protocol", 2))
        // Index 2 of by_access leaves 3, the only server that is both UDP and not free.
        assertEquals(listOf(3), viewModel.choose("by_access", 2))
    }
}
