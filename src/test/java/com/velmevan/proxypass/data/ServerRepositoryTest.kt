/*
 * Runs ServerRepository over a real Room AppDB and a Retrofit VpnApi pointed at a BackendStandIn,
 * which serves a JSON file of three servers. serve can rewrite that file mid-test to change what
 * the next fetch returns. setUp sets proxypass.api.url to the server's address before api() reads
 * VpnApi.baseUrl. The tests cover how a refresh merges fetched rows with local fields, how each
 * ServerType strategy picks a server, what happens when the backend is closed, and how the request
 * IP is stored as the device id.
 */
package com.velmevan.proxypass.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.VpnApi
import app.prefs.ServerType
import com.google.gson.GsonBuilder
import com.skydoves.sandwich.adapters.ApiResponseCallAdapterFactory
import com.velmevan.proxypass.data.local.AppDB
import com.velmevan.proxypass.data.remote.adapters.BooleanTypeAdapter
import com.velmevan.proxypass.data.repos.PreferencesRepository
import com.velmevan.proxypass.data.repos.ServerRepository
import com.velmevan.proxypass.data.repos.SettingSyncRepository
import app.prefs.DeviceIdKey
import com.velmevan.proxypass.handlers.ProxyHandler
import java.io.File
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import standin.BackendStandIn

/** The server list against the backend stand-in and a real Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Booleans appear both as true/false and as 1/0. The order fields are 2, 1 and 3 for ids 1, 2
     * and 3. connected_devices is 12, 4 and 1, which the BEST picks below compare. Server 3 is the
     * only non-free one.
     */
    private val servers = listOf(
        """{"id": 1, "country_code": "DE", "city": "frankfurt", "ip": "127.0.0.1", "protocol": "udp", "port": 1194, "vpn_username": "vpn", "vpn_password": "vpn", "is_free": true, "order": 2, "use_file": false, "free_connect_duration": 60, "connected_devices": 12}""",
        """{"id": 2, "country_code": "NL", "city": "amsterdam", "ip": "127.0.0.1", "protocol": "tcp", "port": 443, "vpn_username": "vpn", "vpn_password": "vpn", "is_free": 1, "order": 1, "use_file": 0, "free_connect_duration": 30, "connected_devices": 4}""",
        """{"id": 3, "country_code": "US", "city": "new york", "ip": "127.0.0.1", "protocol": "udp", "port": 1194, "vpn_username": "vpn", "vpn_password": "vpn", "is_free": false, "order": 3, "use_file": true, "free_connect_duration": 0, "connected_devices": 1}""")
    /**
     * Written once at construction. serve later overwrites the same file, and the next fetch
     * returns the new list.
     */
    private val data = File.createTempFile("backend", ".json").apply { serve(servers) }
    private val backend = BackendStandIn(data, 0)

    /**
     * Wraps the raw objects in a servers array, the shape the fetch parses.
     */
    private fun File.serve(list: List<String>) = writeText("""{"servers": [${list.joinToString(",\n")}]}""")
    private lateinit var db: AppDB
    private lateinit var repo: ServerRepository

    /** The client as app/di2/ServiceProvider builds it, at the address of the one setting. */
    private fun api(): VpnApi {
        // Registering the adapter for primitive boolean is what lets is_free: 1 and use_file: 0
        // parse.
        val gson = GsonBuilder().registerTypeAdapter(java.lang.Boolean.TYPE, BooleanTypeAdapter()).create()
        // Retrofit tries converters in the order added, so scalar types go to the scalars
        // converter and everything else goes to Gson. Calls are wrapped by sandwich's ApiResponse
        // adapter.
        return Retrofit.Builder().baseUrl(VpnApi.baseUrl)
            .addCallAdapterFactory(ApiResponseCallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(OkHttpClient()).build().create(VpnApi::class.java)
    }

    @Before
    fun setUp() {
        System.setProperty("proxypass.api.url", backend.apiUrl())
        db = Room.databaseBuilder(context, AppDB::class.java, "servers").build()
        repo = ServerRepository(api(), db.serversDao(), ProxyHandler(context, PreferencesRepository(context)))
    }

    @After
    fun tearDown() {
        db.close()
        backend.close()
        data.delete()
    }

    @Test
    fun refreshKeepsLocalFlagsAndDropsServersGoneFromTheList() = runBlocking {
        val fetched = repo.fetchServerList()!!
        // the stored list, sorted by the backend's order field
        assertEquals(listOf(2, 1, 3), fetched.map { it.id })
        // 1/0 and true/false both read as booleans
        assertTrue(fetched[0].isFree)
        assertFalse(fetched[0].useFile)
        val dao = db.serversDao()
        // Local-only fields are set on server 1 to test whether the next refresh keeps them.
        dao.update(dao.getServer(1)!!.apply { isFavorite = true; isDefault = true; ping = 40 })

        // The next list drops server 3 and renames server 1's city from frankfurt to berlin.
        data.serve(servers.take(2).map { it.replace("frankfurt", "berlin") })
        // the stored list comes back, with its local flags
        assertTrue(repo.fetchServerList()!!.single { it.id == 1 }.run { isFavorite && isDefault })

        // getByOriginalOrder gives 1 before 2, the order the file lists them in, while the fetch
        // result was sorted by the order field.
        val stored = dao.getByOriginalOrder()
        assertEquals(listOf(1, 2), stored.map { it.id })
        with(stored[0]) {
            assertEquals("berlin", city)
            assertTrue(isFavorite && isDefault)
            // ping, isFavorite and isDefault survive the refresh, while city takes the backend's
            // new value.
            assertEquals(40L, ping)
        }
        // the ping pass at start and on Refresh writes back each server it is handed, whole
        val pinged = CoroutineScope(Dispatchers.IO).async { repo.runInBackground(repo.fetchServerList()) }
        while (!pinged.isCompleted) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(dao.getServer(1)!!.run { isFavorite && isDefault })
    }

    @Test
    fun strategiesPickFromTheDatabaseAndTheBackend() = runBlocking {
        repo.fetchServerList()
        val dao = db.serversDao()
        // Pings are 10, 90 and 5 for ids 1, 2 and 3. With non-free servers allowed, LATENCY picks
        // 3. With free servers only, it picks 1, because 10 beats 90.
        dao.update(listOf(dao.getServer(1)!!.apply { ping = 10 }, dao.getServer(2)!!.apply { ping = 90 },
            dao.getServer(3)!!.apply { ping = 5 }))

        assertEquals(3, repo.getAutoServer(ServerType.LATENCY, true)!!.id)
        assertEquals(1, repo.getAutoServer(ServerType.LATENCY, false)!!.id)
        assertNotNull(repo.getAutoServer(ServerType.RANDOM, true))
        // the random pick is made among the free servers (3 is the one that is not)
        repeat(30) { assertTrue(repo.getAutoServer(ServerType.RANDOM, false)!!.isFree) }
        // No server has isDefault set yet, so DEFAULT_SERVER gives null.
        assertNull(repo.getAutoServer(ServerType.DEFAULT_SERVER, true))
        // the backend answers with the least loaded server, free ones only unless busy ones may go
        assertEquals(3, repo.getAutoServer(ServerType.BEST, true)!!.id)
        // From the file, server 3 has 1 device, server 2 has 4 and server 1 has 12. Server 3 wins
        // when non-free servers may go; otherwise server 2 does.
        assertEquals(2, repo.getAutoServer(ServerType.BEST, false)!!.id)

        // Server 2 is saved as default and last selected, then server 1 as last selected.
        // Afterwards getLastSelectedServer gives 1, while 2 keeps the default.
        repo.setSelectedServer(dao.getServer(2)!!.apply { isDefault = true; lastSelected = true })
        repo.setSelectedServer(dao.getServer(1)!!.apply { lastSelected = true })
        assertEquals(1, dao.getLastSelectedServer()!!.id)
        assertEquals(2, repo.getDefaultServer()!!.id)

        // without the backend, the least loaded server in the database is taken
        backend.close()
        assertEquals(2, repo.getAutoServer(ServerType.BEST, false)!!.id)
        // With the backend closed, fetchServerList returns null and all three stored rows stay in
        // place.
        assertNull(repo.fetchServerList())
        assertEquals(3, dao.getAll().size)
    }

    @Test
    fun requestIpIsStoredAsTheDeviceAddress() = runBlocking<Unit> {
        val prefs = PreferencesRepository(context)
        // fetchAndSaveSetting stores the request IP the backend reports under DeviceIdKey.
        SettingSyncRepository(api(), prefs).fetchAndSaveSetting()
        assertEquals("127.0.0.1", prefs.readPreference(DeviceIdKey))
        // Writing null removes the value, so later tests in this JVM read the default.
        prefs.savePreference(DeviceIdKey, null)
    }
}
