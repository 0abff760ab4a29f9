/*
 * Extends EdgeToEdgeImpl and changes only how the window's layout attributes are applied, passing
 * them to a helper.
 */
package app.ui

import android.view.Window

internal open class EdgeToEdgeWindowImpl : EdgeToEdgeImpl() {
    override fun applyWindowAttributes(window: Window) =
        com.bytedance.sdk.openadsdk.core.dj.a_2.C(window.attributes)
}
