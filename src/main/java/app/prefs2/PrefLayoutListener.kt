/*
 * Reacts to a view's layout change in one of two ways chosen by kind. One syncs a preference
 * header fragment's back callback with its sliding pane; the other records an anchored overlay's
 * screen position and visible display frame.
 */
package app.prefs2

import android.view.View

import androidx.preference.PreferenceHeaderFragmentCompat
import androidx.slidingpanelayout.widget.SlidingPaneLayout

import overlay.AnchoredOverlay

class PrefLayoutListener(
    val target: Any,
    val kind: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        when (kind) {
            0 -> {
                val fragment = target as PreferenceHeaderFragmentCompat
                // Removing itself first makes this branch run on the first layout change only.
                v.removeOnLayoutChangeListener(this)
                val onBackPressedCallback = fragment.b!!
                onBackPressedCallback.setEnabled(
                    (fragment.requireView() as SlidingPaneLayout)
                        .f && (fragment.requireView() as SlidingPaneLayout).d()
                )
            }
            1 -> {
                val overlay = target as AnchoredOverlay
                val loc = IntArray(2)
                v.getLocationOnScreen(loc)
                overlay.locationOnScreenX = loc[0]
                val viewRect = overlay.displayFrame
                // The call fills displayFrame in place, so the overlay's own rect object is
                // updated.
                v.getWindowVisibleDisplayFrame(viewRect)
            }
            else -> throw NullPointerException()
        }
    }
}
