package com.velmevan.proxypass.ui.intro

import com.velmevan.proxypass.init.MyApp
import di.ActivityComponentImpl
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** IntroActivity started under the manifest's MyApp: its components and its screen. */
@RunWith(RobolectricTestRunner::class)
class IntroActivityStartTest {
    @Test
    fun activityGetsItsComponentOnTheAppsAndKeepsTheRetainedOneAcrossRecreation() {
        val app = RuntimeEnvironment.getApplication() as MyApp
        val controller = Robolectric.buildActivity(IntroActivity::class.java).setup()
        val first = controller.get()

        assertTrue(first.injected)
        val component = first.generatedComponent() as ActivityComponentImpl
        assertSame(app.generatedComponent(), component.singletonComponent)
        assertSame(first.binding.root, first.contentView)
        assertSame(first.window.decorView.findViewById(android.R.id.content), first.contentView.parent)

        controller.recreate()
        val second = controller.get()
        val recreated = second.generatedComponent() as ActivityComponentImpl
        assertNotSame(component, recreated)
        assertSame(component.retainedComponent, recreated.retainedComponent)
    }
}
