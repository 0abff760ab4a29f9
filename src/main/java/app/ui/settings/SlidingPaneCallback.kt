/*
 * Registers itself in the layout's list o when constructed. Callbacks b and c turn it on and off,
 * and a back press calls a() on the layout.
 */
package app.ui.settings

import android.view.View
import androidx.preference.PreferenceHeaderFragmentCompat
import androidx.slidingpanelayout.widget.h_2
import androidx.slidingpanelayout.widget.k_2
import app.ui.BackPressedCallback

/**
 * Back callback that is enabled while the pane is open and hands back presses to the sliding pane layout.
 */
class SlidingPaneCallback : BackPressedCallback, h_2 {
    val kind: Int
    val owner: Any

    constructor(layout: k_2) : super(true) {
        kind = 0
        owner = layout
        layout.o.add(this)
    }

    /**
     * requireView throws until the fragment has a view, and that view must be a k_2, so this
     * constructor only works after the view exists.
     */
    constructor(fragment: PreferenceHeaderFragmentCompat) : super(true) {
        kind = 1
        owner = fragment
        (fragment.requireView() as k_2).o.add(this)
    }

    override fun a(panel: View) {
    }

    override fun b(panel: View) {
        isEnabled = true
    }

    override fun c(panel: View) {
        isEnabled = false
    }

    /**
     * Kind 0 holds the layout itself; kind 1 looks the layout up from the fragment's view on each
     * press.
     */
    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                (owner as k_2).a()
            }

            else -> {
                ((owner as PreferenceHeaderFragmentCompat).requireView() as k_2).a()
            }
        }
    }
}
