package com.velmevan.proxypass.data.models

import android.content.pm.PackageInfo

sealed class InstalledAppsFlowModel {
    /** An installed app; inactiveApplication is its inactive_apps row when it is kept out of the VPN. */
    class Inactive(
        val appName: String,
        val packageName: String,
        val inactiveApplication: Application?,
        val packageInfo: PackageInfo,
    ) : InstalledAppsFlowModel()
}
