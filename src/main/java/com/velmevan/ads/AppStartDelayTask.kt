package com.velmevan.ads

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.velmevan.appupdate.updateCheckCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The first call waits 2500 ms and later calls wait 800 ms. The rest is skipped if the activity
 * finished meanwhile.
 */
suspend fun runAppStartDelay(activity: Activity) {
    // Longer delay on the first start, shorter afterwards
    val delayMs = if (!AdsLifecycleCallbacks.isReady) {
        AdsLifecycleCallbacks.isReady = true
        2500L
    } else {
        800L
    }
    delay(delayMs)
    if (activity.isFinishing || activity.isDestroyed) return

    Log.d("AdsManager", "Delay finished → Starting Update + Ads/AppOpen")
    // The activity must be an AppCompatActivity, or this cast throws. The check runs beside the ad
    // job rather than before it: it waits and retries on its own.
    (activity as AppCompatActivity).lifecycleScope.launch { updateCheckCoroutine(activity) }
    AdsLifecycleCallbacks.launchActivityJob(activity)
}
