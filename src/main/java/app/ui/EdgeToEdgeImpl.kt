/*
 * Sets up a window to draw behind the system bars. Content stops fitting inside the system
 * windows, both bars become transparent, and the bar icon appearance follows whether each bar is
 * marked dark. The insets controller is chosen by API level, with one type for API 35 and up, one
 * for API 30 and up, and one for older versions.
 */
package app.ui

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.k2_2
import androidx.core.view.m2_2
import androidx.core.view.n2
import app.utils.AppUtils
import app.view.ViewWindowHelper

internal open class EdgeToEdgeImpl : EdgeToEdgeBase() {
    override fun applySystemBarStyles(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navBarIsDark: Boolean
    ) {
        AppUtils.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        com.google.android.gms.common.stats.a_2.n(window)
        com.google.android.gms.common.stats.a_2.C(window)

        val windowCtrl = ViewWindowHelper(view)
        val controller = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> n2(window, windowCtrl)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> m2_2(window, windowCtrl)
            else -> k2_2(window, windowCtrl)
        }
        // A light appearance means dark icons, so it is requested only when the bar is not dark.
        controller.setAppearanceLightStatusBars(!statusBarIsDark)
        controller.setAppearanceLightNavigationBars(!navBarIsDark)
    }
}
