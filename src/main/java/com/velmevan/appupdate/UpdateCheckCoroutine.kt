/*
 * Runs a delayed update check for an activity: it fetches the update map with retries, takes the
 * "ProxyPass" entry, compares its version code with the installed one and, unless throttled, shows
 * the dialog on the main thread. Exceptions end in a log line instead of propagating.
 */
package com.velmevan.appupdate

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun updateCheckCoroutine(activity: AppCompatActivity) {
    try {
        delay(5000L)

        // Checked after the wait because the activity may have closed during those five seconds.
        if (activity.isFinishing || activity.isDestroyed) return

        var updates: Map<String, AppUpdateInfo>? = null
        var attempt = 0

        // Up to three attempts, two seconds apart; the last failure is rethrown
        while (updates == null) {
            try {
                val apiService = AppUpdate.apiService
                updates = apiService.getAppUpdates()
            } catch (e: Exception) {
                if (++attempt >= 3) throw e
                delay(2000L)
            }
        }

        // A missing "ProxyPass" entry ends the check silently.
        val info = updates?.get("ProxyPass") ?: return

        val currentVersionCode = AppUpdate.getCurrentVersionCode(activity)

        // An equal or lower server code means no update; for example, 42 against an installed 42
        // returns here.
        if (info.versionCode <= currentVersionCode) return

        val prefs = activity.getSharedPreferences(
            "app_update_prefs",
            android.content.Context.MODE_PRIVATE
        )
        val lastCheckTime = prefs.getLong("last_update_check_time", 0L)
        val timeSinceLastCheck = System.currentTimeMillis() - lastCheckTime
        // A forced update skips the 24-hour throttle; with no stored time, the default 0 makes the
        // elapsed time huge, so the dialog shows.
        val shouldShowDialog = info.forceUpdate || timeSinceLastCheck >= 86400000L

        if (!shouldShowDialog) return

        // Switches to the main thread for UI work, whatever dispatcher the caller used.
        withContext(Dispatchers.Main) {
            AppUpdate.showUpdateDialog(activity, info)
        }
    } catch (e: Exception) {
        Log.e("AppUpdate", "Check failed: ${e.message}")
    }
}
