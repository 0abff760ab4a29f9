package com.velmevan.proxypass.ui.main

import com.velmevan.proxypass.ui.main.viewmodels.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class AppOpenAdTimeoutLambda(
    private val mainActivity: MainActivity,
    private val appOpenAdLoaded: Ref.ObjectRef<Boolean>,
) {
    /**
     * Cancelling this coroutine during the three-second delay skips both the timeout handling and
     * resetting the flag.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // After 3 seconds the view model handles the timeout and the ad is marked as not loaded.
        delay(3000)
        (mainActivity.viewModel as MainViewModel).handleAdTimeout()
        appOpenAdLoaded.element = false
    }
}
