/*
 * Application startup that fails fast when Constants reports the app as unconfigured, and
 * otherwise initializes AdsManager after the base setup.
 */
package com.velmevan.proxypass

import android.widget.Toast
import com.velmevan.ads.AdsManager
import com.velmevan.proxypass.activities.MainActivity
import com.velmevan.proxypass.base.BaseApplication
import com.velmevan.proxypass.constants.Constants

class Application :
    BaseApplication<MainActivity>(MainActivity::class.java, false, false) {
    override fun onCreate() {
        super.onCreate()
        if (Constants.isNotSet()) {
            Toast.makeText(this, "App not configured", Toast.LENGTH_SHORT).show()
            // The toast is queued first, then the exception ends startup.
            throw RuntimeException("Config file is not set. Please follow tutorial before running app")
        }
        AdsManager.initialize(this)
    }
}
