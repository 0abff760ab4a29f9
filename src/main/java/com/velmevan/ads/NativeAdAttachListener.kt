/*
 * In mode 0, each attach of the view schedules a delayed native ad reload check. In other modes
 * the listener removes itself after the first attach and requests fresh insets.
 */
package com.velmevan.ads

import android.view.View
import kotlinx.coroutines.launch

class NativeAdAttachListener(val mode: Int) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) {
        when (mode) {
            0 -> {
                NativeAds.scope.launch {
                    NativeAdReloadDelay(v)
                }
            }

            else -> {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
