/*
 * Builds VPN profiles through VpnProfileRepository, using a Retrofit VpnApi on the default data of
 * BackendStandIn, an in-memory AppDB for the apps list, and PreferencesRepository. A server with
 * useFile set gets its config text from the backend by id. A server without it gets a config built
 * from its own address, port and protocol. In both cases the profile carries credentials, and apps
 * marked inactive become disallowedApps. An id with no config on the backend gives no profile.
 */
package com.velmevan.proxypass.data.repos

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.VpnApi
import com.velmevan.proxypass.data.base.BaseServer
import com.velmevan.proxypass.data.local.AppDB
import com.velmevan.proxypass.data.models.Server
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import standin.BackendStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VpnProfileRepositoryTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val backend = BackendStandIn(BackendStandIn.DEFAULT_DATA, 0)
    private lateinit var db: AppDB
    private lateinit var repo: VpnProfileRepository

    @Before
    fun setUp() {
        System.setProperty("proxypass.api.url", backend.apiUrl())
        // The only converter is the scalars one, so response bodies are read as strings or
        // primitives.
        val api = Retrofit.Builder().baseUrl(VpnApi.baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create()).build().create(VpnApi::class.java)
        // In memory, so nothing outlives the test. Main-thread queries are allowed because the
        // test calls the DAO on the test thread.
        db = Room.inMemoryDatabaseBuilder(context, AppDB::class.java).allowMainThreadQueries().build()
        repo = VpnProfileRepository(api, PreferencesRepository(context), InstalledAppsRepository(context, db.applicationsDao()))
    }

    @After
    fun tearDown() {
        db.close()
        backend.close()
        System.clearProperty("proxypass.api.url")
    }

    private fun server(id: Int, useFile: Boolean) = Server(id).apply {
        ip = "127.0.0.9"; port = 1195; protocol = BaseServer.Protocol.TCP
        username = "vpn"; password = "secret"; this.useFile = useFile
    }

    @Test
    fun useFileServerGetsTheBackendConfigAndInactiveAppsStayOutOfTheTunnel() = runBlocking {
        db.applicationsDao().addInactiveApp(com.velmevan.proxypass.data.models.Application("com.example.browser", "Browser"))

        val profile = repo.buildProfile(context, server(2, useFile = true))!!

        assertTrue(profile.config, profile.config.contains("remote 127.0.0.3 443"))
        assertEquals("vpn", profile.username)
        assertEquals("secret", profile.password)
        assertEquals(0, profile.requirePassword())
        // The app stored as inactive is kept out of the tunnel.
        assertEquals(listOf("com.example.browser"), profile.disallowedApps)
    }

    @Test
    fun serverWithoutFileConnectsToItsOwnAddress() = runBlocking {
        val profile = repo.buildProfile(context, server(7, useFile = false))!!

        // The built config has a proto line and a remote line taken from the server object, one
        // after the other.
        assertTrue(profile.config, profile.config.contains("proto tcp\nremote 127.0.0.9 1195\n"))
        assertTrue(profile.usesCredentials)
        // This test's fresh in-memory database has no inactive apps, so nothing is excluded.
        assertEquals(emptyList<String>(), profile.disallowedApps)
    }

    @Test
    fun configTheBackendDoesNotHaveGivesNoProfile() = runBlocking {
        // The backend has no config for id 99, so buildProfile returns null instead of a profile.
        assertNull(repo.buildProfile(context, server(99, useFile = true)))
    }
}
