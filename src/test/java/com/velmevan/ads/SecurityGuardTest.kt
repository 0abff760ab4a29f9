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

    @Suppress("DEPRECATION", "removal")
    @Test
    fun checkReportsThreatsHereAndEndsTheApp() {
        // The check ends the process on a threat; the test keeps the JVM alive and records the exit.
        val exitStatus = AtomicReference<Int?>()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) {
                exitStatus.compareAndSet(null, status)
                throw SecurityException("exit kept from ending the test JVM")
            }
        })
        try {
            SecurityGuard.check(RuntimeEnvironment.getApplication())
            val deadline = System.currentTimeMillis() + 60_000
            while (exitStatus.get() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            System.setSecurityManager(previous)
        }

        assertEquals(0, exitStatus.get())
        assertFalse(SecurityGuard.isEnvironmentVerified())
        assertTrue(ShadowLog.getLogsForTag("SecurityGuard").any {
            it.msg.startsWith("Security threat detected!") && it.msg.contains("App Tampering / Modified")
        })
    }
}
