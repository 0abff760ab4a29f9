/*
 * Checks that the security check, run under Robolectric, reports a modified app in the log, leaves
 * the environment unverified and asks to exit with status 0. The file also holds
 * keepingTheJvmAlive, which the ad tests use to survive that exit. The helper installs a
 * SecurityManager that allows everything except exit, records the first exit status, and restores
 * the previous manager afterward.
 */
package com.velmevan.ads

import android.app.Application
import android.os.Looper
import java.security.Permission
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SecurityGuardTest {

    @Test
    fun checkReportsThreatsHereAndEndsTheApp() {
        val exitStatus = keepingTheJvmAlive {
            SecurityGuard.check(RuntimeEnvironment.getApplication())
        }

        assertEquals(0, exitStatus)
        assertFalse(SecurityGuard.isEnvironmentVerified())
        assertTrue(ShadowLog.getLogsForTag("SecurityGuard").any {
            it.msg.startsWith("Security threat detected!") && it.msg.contains("App Tampering / Modified")
        })
    }
}

/**
 * Runs [start] and the main looper until the app asks to exit, which the security check does on a
 * threat; the exit is recorded instead of ending the test JVM. Returns the exit status.
 */
@Suppress("DEPRECATION", "removal")
internal fun keepingTheJvmAlive(start: () -> Unit): Int? {
    // checkExit may run on any thread, hence the atomic field; compareAndSet keeps only the first
    // status.
    val exitStatus = AtomicReference<Int?>()
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        // Both permission checks are empty, so installing this manager blocks nothing except exit.
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(status: Int) {
            exitStatus.compareAndSet(null, status)
            // Throwing aborts System.exit in the calling thread instead of stopping the JVM.
            throw SecurityException("exit kept from ending the test JVM")
        }
    })
    try {
        start()
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 seconds, idling the main looper so that posted work can reach the
        // exit.
        while (exitStatus.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    } finally {
        // Restored even if start throws, so later tests run under the previous manager.
        System.setSecurityManager(previous)
    }
    // Returns null when no exit was requested within the deadline.
    return exitStatus.get()
}
