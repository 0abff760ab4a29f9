package com.velmevan.proxypass.init

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.velmevan.ads.AdsManager
import com.velmevan.ads.keepingTheJvmAlive
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The app Robolectric started from the manifest. AdsManager starts once per JVM: when this start
 * was the one that ran it, its security check ends the app here, and this waits for that (keeping
 * the JVM alive) so that the test runs behind it. Returns the app and the exit status (null when
 * an earlier start in this JVM ran the check).
 */
internal fun startedApp(): Pair<MyApp, Int?> {
    val app = RuntimeEnvironment.getApplication() as MyApp
    val exitStatus = if (AdsManager.applicationRef?.get() === app) keepingTheJvmAlive {} else null
    return app to exitStatus
}

/** The active network gains the INTERNET capability, which the app's network checks ask for. */
internal fun goOnline(context: Context): ConnectivityManager {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
    val online = ShadowNetworkCapabilities.newInstance()
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    return connectivity
}
