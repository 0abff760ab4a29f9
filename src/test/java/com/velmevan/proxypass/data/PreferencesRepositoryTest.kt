/*
 * Exercises the read and write entry points of PreferencesRepository against its DataStore,
 * through several key objects and their other names. The test reads defaults, writes values, then
 * reads them back through different entry points and names. tearDown writes null for each key it
 * touched, because null removes a stored value.
 */
package com.velmevan.proxypass.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.prefs.AutoSelectFlagKey
import app.prefs.ConnectionProbe
import app.prefs.PermissionKeys
import app.prefs.ReconnectAttemptsKey
import app.prefs.ServerSelectionKey
import app.prefs.ServerType
import com.velmevan.proxypass.data.repos.PreferencesRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import prefs.AccessLevel
import prefs.IntSettingKey
import prefs.NotificationsPref

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesRepositoryTest {
    private val repo = PreferencesRepository(ApplicationProvider.getApplicationContext())

    /** The DataStore outlives a test in this JVM: leave no value behind. */
    @After
    fun tearDown() = runBlocking {
        for (key in listOf(ServerSelectionKey, ConnectionProbe, ReconnectAttemptsKey, PermissionKeys)) repo.savePreference(key, null)
    }

    @Test
    fun readsDefaultsThenWrittenValuesUnderEveryName() = runBlocking {
        // Defaults before any write: BEST for server selection, true for the permission key and
        // NONE for the auto-select flag.
        assertEquals(ServerType.BEST, repo.readPreference(ServerSelectionKey))
        assertEquals(true, repo.get(PermissionKeys.KEY))
        assertEquals(AutoSelectFlagKey.NONE, repo.readPreference(AutoSelectFlagKey))

        repo.savePreference(ServerSelectionKey, ServerType.DEFAULT_SERVER)
        // Written as AccessLevel.FULL through ConnectionProbe.KEY and read back below as
        // AutoSelectFlagKey.FULL, so these names share one stored key.
        repo.savePreference(ConnectionProbe.KEY, AccessLevel.FULL)
        // Written under IntSettingKey.KEY and read below as 7 through ReconnectAttemptsKey,
        // another pair of names for one key.
        repo.savePreference(IntSettingKey.KEY, 7)
        repo.savePreference(PermissionKeys, false)

        assertEquals(ServerType.DEFAULT_SERVER, repo.fetchPreference(ServerSelectionKey))
        // enums are stored by lowercase name
        assertEquals("default_server", repo.preferencesFlow.first()[ServerSelectionKey.preferencesKey])
        assertEquals(AutoSelectFlagKey.FULL, repo.readPreferenceSync(AutoSelectFlagKey))
        assertEquals(7, repo.readPreference(ReconnectAttemptsKey))
        // another name of the same key reads what was written
        assertEquals(false, repo.get(NotificationsPref))

        // null removes the value, so the default is read again
        repo.savePreference(ReconnectAttemptsKey, null)
        // Once the stored 7 is removed, ReconnectAttemptsKey reads its default of 3.
        assertEquals(3, repo.readPreference(ReconnectAttemptsKey))
    }
}
