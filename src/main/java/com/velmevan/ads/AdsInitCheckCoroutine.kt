/*
 * Under the AdsManager.lazyConfig lock, this returns early unless the init state is INITIALIZING
 * or INITIALIZED, a network ID is set, the application context is still reachable and the network
 * is up. Only then does it launch TradPlus initialization on the main dispatcher, without waiting
 * for it.
 */
package com.velmevan.ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun CoroutineScope.adsInitCheck() {
    AdsManager.lazyConfig.withLock {

        val state = AdsManager.initState.get()

        // only continue in one of these init states
        if (state != InitState.INITIALIZING && state != InitState.INITIALIZED) return

        // at least one network must be configured
        if (ServerFilterViewModel.hisavana != -1 || ServerFilterViewModel.admob != -1) {

            val context = AdsManager.applicationRef?.get()
                ?.applicationContext ?: return

            if (!AdsManager.isNetworkAvailable(context)) return

            if (!"YOUR_APP_ID".isBlank()) {
                // Launched in AdsManager.scope rather than the receiver scope, so the job is not
                // tied to this function's caller.
                AdsManager.scope.launch(Dispatchers.Main.immediate) {
                    tradPlusInitCoroutine(context)
                }
            }
        }
    }
}
