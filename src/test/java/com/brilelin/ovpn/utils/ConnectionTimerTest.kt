package com.brilelin.ovpn.utils

import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConnectionTimerTest {
    private var ticks = 0
    private var finished = false
    private val timer = object : ConnectionTimer() {
        override fun onTick(millisUntilFinished: Long) { ticks++ }
        override fun onFinish() { finished = true }
    }

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun pauseStopsTheCountdownUntilResume() {
        timer.start(10)
        advance(3)
        assertEquals(7000L, timer.pause())
        val ticksWhenPaused = ticks
        advance(30)
        assertEquals(ticksWhenPaused, ticks)
        assertFalse(finished)
        timer.resume()
        advance(6)
        assertFalse(finished)
        advance(1)
        assertTrue(finished)
    }

    @Test
    fun prolongAddsToTheTimeLeft() {
        timer.start(2)
        shadowOf(Looper.getMainLooper()).idle()
        timer.prolong(60)
        advance(2)
        assertFalse(finished)
        assertEquals(60, timer.getTimeLeftSeconds())
        advance(60)
        assertTrue(finished)
    }

    @Test
    fun prolongWhilePausedIsKeptAndAQuickResumeTicksOncePerSecond() {
        timer.start(10)
        advance(3)
        timer.pause()
        timer.prolong(60)
        timer.resume()
        val ticksAtResume = ticks
        advance(66)
        assertFalse(finished)
        assertTrue(ticks - ticksAtResume <= 67)
        advance(1)
        assertTrue(finished)
    }
}
