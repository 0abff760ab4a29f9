package com.brilelin.ovpn.utils

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock

import lj.LogHelper

/**
 * Schedule a countdown until a time in the future, with
 * regular notifications on intervals along the way.
 *
 * The calls to [.onTick] are synchronized to this object so that
 * one call to [.onTick] won't ever occur before the previous
 * callback is complete.  This is only relevant when the implementation of
 * [.onTick] takes an amount of time to execute that is significant compared to
 * the countdown interval.
 */
abstract class ConnectionTimer {

    /**
     * Deadline on the elapsedRealtime clock, so deep sleep counts toward it and wall-clock changes
     * do not.
     */
    private var stopTimeInFuture: Long = 0L

    /**
     * Total countdown duration in milliseconds.
     */
    private var totalDuration: Int = 0
    /**
     * Refreshed only when the handler runs, so the getters below can lag by up to one INTERVAL.
     */
    private var millisLeft: Long = 0L

    private var state: State = State.IDLE
    private var pauseTime: Long = 0

    /**
     * Cancel the countdown.
     */
    fun cancel() {
        LogHelper.w()
        handler.removeMessages(MSG)
        state = State.IDLE
    }

    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    abstract fun onTick(millisUntilFinished: Long)

    /**
     * Callback fired when the time is up.
     */
    abstract fun onFinish()

    fun getProgress(): Int {
        // Example: 30000 ms left of 60000 gives 50. Before start, 0/0 is NaN, which converts to 0.
        return ((millisLeft.toFloat() / totalDuration) * 100).toInt()
    }

    fun getTimeLeftMinutes(): Int = getTimeLeftSeconds() / 60

    fun getTimeLeftSeconds(): Int = (millisLeft / 1000).toInt()

    fun isPaused() = state == State.PAUSED

    fun isRunning() = State.RUNNING == state

    fun isStarted(): Boolean {
        return state != State.IDLE
    }

    /**
     * Call once pause is called.
     *
     * @return milliseconds left when pause was called.
     */
    fun pause(): Long {
        // The pending message is left queued; handleMessage ignores it while paused and does not
        // reschedule.
        pauseTime = (stopTimeInFuture - SystemClock.elapsedRealtime())
        state = State.PAUSED
        return pauseTime
    }

    /**
     * Add seconds to left time.
     *
     * @param extraDurationSeconds is in seconds.
     */
    fun prolong(extraDurationSeconds: Int? = DEFAULT_EXTRA_DURATION_SECONDS) {
        if (isStarted()) {
            // A null argument falls back to 60 s. Example: 90 adds 90000 ms to both the deadline
            // and the total, so the progress percentage drops.
            val millis = (extraDurationSeconds ?: DEFAULT_EXTRA_DURATION_SECONDS) * 1000
            LogHelper.w()
            stopTimeInFuture += millis
            if (isPaused()) pauseTime += millis
            totalDuration += millis
        }
    }

    /**
     * Attempts to resume from a paused state.
     */
    fun resume(): Long {
        // Rebuilds the deadline from now, so time spent paused is not counted.
        stopTimeInFuture = SystemClock.elapsedRealtime() + pauseTime
        state = State.RUNNING
        handler.removeMessages(MSG)
        handler.sendMessage(handler.obtainMessage(MSG))
        return pauseTime
    }

    /**
     * Start the countdown.
     */
    @Synchronized
    fun start(countDurationInSeconds: Int): ConnectionTimer {
        // Seconds become milliseconds in an Int, which overflows above 2147483 seconds.
        totalDuration = countDurationInSeconds * 1000
        stopTimeInFuture = SystemClock.elapsedRealtime() + totalDuration
        state = State.RUNNING
        handler.removeMessages(MSG)
        handler.sendMessage(handler.obtainMessage(MSG))
        return this
    }

    enum class State {
        IDLE, PAUSED, RUNNING
    }

    private val handler: Handler = object : Handler(Looper.getMainLooper()) {

        override fun handleMessage(msg: Message) {
            synchronized(this@ConnectionTimer) {
                if (!isPaused()) {
                    millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
                    // Nothing is queued after onFinish, so the loop ends here.
                    if (millisLeft <= 0) {
                        onFinish()
                    } else if (millisLeft < INTERVAL) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG), millisLeft)
                    } else {
                        // Example: if onTick takes 2500 ms, delay starts at -1500 and the loop
                        // raises it to 500, skipping the missed ticks.
                        val lastTickStart = SystemClock.elapsedRealtime()
                        onTick(millisLeft)

                        // take into account user's onTick taking time to execute
                        var delay = lastTickStart + INTERVAL - SystemClock.elapsedRealtime()

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0L) delay += INTERVAL
                        // Skips rescheduling if onTick called pause() or cancel().
                        if (isRunning()) sendMessageDelayed(obtainMessage(MSG), delay)
                    }
                }
            }
        }

    }

    companion object {
        const val DEFAULT_EXTRA_DURATION_SECONDS = 60

        // handles counting down
        private const val MSG = 1

        // millisecond interval at which to receive regular callbacks to onTick.
        private const val INTERVAL: Long = 1000
    }
}
