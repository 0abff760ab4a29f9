/*
 * Waits two seconds, then loads an app-open ad on AppOpenAds.mainScope unless the activity is
 * finishing.
 */
package com.velmevan.ads

import android.app.Activity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private suspend fun appOpenLoadScheduler(activity: Activity) {
    delay(2000)
    AppOpenAds.mainScope.launch {
        if (!activity.isFinishing) AppOpenAds.loadAd(activity)
    }
}
