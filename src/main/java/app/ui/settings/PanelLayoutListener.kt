/*
 * One-shot layout listener: on the first layout change it unregisters itself, then enables the
 * fragment's callback b only when panel.f and panel.d() are both true; a null b throws.
 */
package app.ui.settings

import android.view.View
import androidx.navigation.fragment.AbstractListDetailFragment
import androidx.slidingpanelayout.widget.k_2

class PanelLayoutListener(
	val fragment: AbstractListDetailFragment,
	val panel: k_2,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
		view: View,
		left: Int,
		top: Int,
		right: Int,
		bottom: Int,
		oldLeft: Int,
		oldTop: Int,
		oldRight: Int,
		oldBottom: Int
	) {
        view.removeOnLayoutChangeListener(this)
        val callback = fragment.b!!
        callback.isEnabled = panel.f && panel.d()
    }
}
