/*
 * Runs NotificationsRepository and InstalledAppsRepository over an AppDB built by Room, which is
 * closed after each test. The notifications test inserts rows, counts the unread ones, marks all
 * as read and deletes. The apps test installs two packages in the shadow package manager and
 * checks how the inactive-apps table flips their isActive flag.
 */
package com.velmevan.proxypass.data

import android.app.Application
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.velmevan.proxypass.data.local.AppDB
import com.velmevan.proxypass.data.repos.InstalledAppsRepository
import com.velmevan.proxypass.data.repos.NotificationsRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notifications inbox and the allowed-apps list on a real Room database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalTablesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, AppDB::class.java, "servers").build()

    @After
    fun tearDown() = db.close()

    @Test
    fun notificationsAreCountedReadAndDeleted() = runBlocking {
        val repo = NotificationsRepository(db.notificationsDao())
        // insert returns the new row's id, which is used later to delete this message.
        val first = repo.insert("a", "first")
        // A null body is accepted.
        repo.insert("b", null)
        assertEquals(2, repo.dao().getUnreadCount())

        // the inbox gets the list as it was, then everything is read
        assertEquals(listOf(false, false), repo.markAllNotificationsRead().map { it.isRead })
        assertEquals(0, repo.notificationsDao.getUnreadCount())

        repo.delete(first)
        // Deleting by the first row's id leaves only the message titled b.
        assertEquals(listOf("b"), repo.dao().getAll().map { it.title })
        repo.dao().deleteAll()
        assertEquals(0, repo.dao().getAll().size)
    }

    @Test
    fun installedAppsAreActiveUnlessKeptOut() = runBlocking {
        // One package asks for INTERNET and one only for CAMERA. Only the first comes back from
        // getInstalledApps below, so apps without INTERNET are left out.
        for ((name, permission) in listOf("com.example.net" to "android.permission.INTERNET", "com.example.offline" to "android.permission.CAMERA")) {
            shadowOf(context.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                requestedPermissions = arrayOf(permission)
                // The label is the text after the last dot, so com.example.net becomes net, which
                // is the name read back.
                applicationInfo = ApplicationInfo().apply { packageName = name; nonLocalizedLabel = name.substringAfterLast('.') }
            })
        }
        val repo = InstalledAppsRepository(context, db.applicationsDao())
        val net = repo.getInstalledApps().filter { it.packageName.startsWith("com.example.") }
        assertEquals(listOf("net" to true), net.map { it.name to it.isActive })

        // Adding the app to the inactive table makes the next read give isActive false.
        // activeAllApps undoes that, so the read after it gives true.
        repo.appsDao.addInactiveApp(net[0])
        assertEquals(false, repo.getInstalledApps().first { it.packageName == "com.example.net" }.isActive)
        repo.appsDao.activeAllApps()
        assertEquals(true, repo.getInstalledApps().first { it.packageName == "com.example.net" }.isActive)
    }
}
