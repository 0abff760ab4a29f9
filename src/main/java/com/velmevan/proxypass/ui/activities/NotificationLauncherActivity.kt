package com.velmevan.proxypass.ui.activities

import android.app.Activity
import android.os.Bundle

/** The content target of the app's notifications: opens the app as its launcher icon would. */
class NotificationLauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
