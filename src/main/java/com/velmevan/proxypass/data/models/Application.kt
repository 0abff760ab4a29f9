package com.velmevan.proxypass.data.models

import android.graphics.drawable.Drawable

/**
 * An installed app. As a row of inactive_apps it is an app kept out of the VPN; icon and isActive
 * are for the allowed-apps list only.
 */
class Application(val packageName: String, val name: String) {
    var icon: Drawable? = null
    var isActive: Boolean = true

    val id: String get() = packageName
}
