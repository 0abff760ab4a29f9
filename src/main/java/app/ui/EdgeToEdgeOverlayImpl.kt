/*
 * Edge-to-edge setup for windows that may not cover the whole screen. Fitting to system windows is
 * always turned off. The bars are made transparent and a scrim view is added to the root only when
 * the window has the layout-in-screen flag or a width or height other than wrap-content. A
 * wrap-content window without that flag keeps its existing bar colors. Icon appearance is then set
 * through the same API-level choice of controller used in EdgeToEdgeImpl.
 */
package app.ui

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.k2_2
import androidx.core.view.m2_2
import androidx.core.view.n2
import app.listeners.InsetEdgeSpec
import app.listeners.ScrimView
import app.utils.AppUtils
import app.view.ViewWindowHelper

internal class EdgeToEdgeOverlayImpl : EdgeToEdgeWindowImpl() {
    override fun applySystemBarStyles(
        statusBarStyle: SystemBarStyle,
        navigationBarStyle: SystemBarStyle,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navBarIsDark: Boolean
    ) {
        AppUtils.setDecorFitsSystemWindows(window, false)
        val attributes = window.attributes
        // 0x100 is FLAG_LAYOUT_IN_SCREEN
        if ((attributes.flags and 0x100) != 0 ||
            attributes.width != ViewGroup.LayoutParams.WRAP_CONTENT ||
            attributes.height != ViewGroup.LayoutParams.WRAP_CONTENT
        ) {
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            (view as ViewGroup).addView(
                ScrimView(
                    view.context,
                    AppUtils.toList(
                        InsetEdgeSpec(2, 0),
                        InsetEdgeSpec(1, 0),
                        InsetEdgeSpec(4, 0),
                        InsetEdgeSpec(8, 0)
                    )
                )
            )
        }
        com.google.android.gms.common.stats.a_2.C(window)
        val windowCtrl = ViewWindowHelper(view)
        val controller = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> n2(window, windowCtrl)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> m2_2(window, windowCtrl)
            else -> k2_2(window, windowCtrl)
        }
        // As in EdgeToEdgeImpl, light icons are requested only for bars that are not marked dark.
        controller.setAppearanceLightStatusBars(!statusBarIsDark)
        controller.setAppearanceLightNavigationBars(!navBarIsDark)
    }
}
