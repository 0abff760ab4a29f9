/*
 * Starts IntroActivity under the app from startedApp() and checks its injection. It must get an
 * ActivityComponentImpl whose singletonComponent is the app's own component, and its binding root
 * must be the content view placed inside android.R.id.content. After recreation it must get a new
 * component that shares the same retainedComponent. A second test checks that collectLast hands
 * each value of a finite flow to the block while the activity lives.
 */
package com.velmevan.proxypass.ui.intro

import android.os.Looper
import com.velmevan.proxypass.init.startedApp
import com.velmevan.proxypass.ui.base.collectLast
import di.ActivityComponentImpl
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** IntroActivity started under the manifest's MyApp: its components and its screen. */
@RunWith(RobolectricTestRunner::class)
class IntroActivityStartTest {
    @Test
    fun activityGetsItsComponentOnTheAppsAndKeepsTheRetainedOneAcrossRecreation() {
        val app = startedApp().first
        val controller = Robolectric.buildActivity(IntroActivity::class.java).setup()
        val first = controller.get()

        assertTrue(first.injected)
        val component = first.generatedComponent() as ActivityComponentImpl
        assertSame(app.generatedComponent(), component.singletonComponent)
        assertSame(first.binding.root, first.contentView)
        assertSame(first.window.decorView.findViewById(android.R.id.content), first.contentView.parent)

        // recreate() destroys the activity and builds a new instance through the same controller,
        // so get() then returns the second one.
        controller.recreate()
        val second = controller.get()
        val recreated = second.generatedComponent() as ActivityComponentImpl
        assertNotSame(component, recreated)
        assertSame(component.retainedComponent, recreated.retainedComponent)
    }

    @Test
    fun collectLastCollectsWhileTheActivityLives() {
        startedApp()
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val seen = mutableListOf<Int>()

        flowOf(1, 2).collectLast(activity) { seen += it }
        // The values are only checked after the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(1, 2), seen)
    }
}
