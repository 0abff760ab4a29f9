/*
 * Inflates list_item_spinner, whose root is itself the TextView, into a SpinnerItemBinding that
 * holds that one view twice, as root and as text view.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.SpinnerItemBinding

object SpinnerItemBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> SpinnerItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): SpinnerItemBinding {
        val root = inflater.inflate(R.layout.list_item_spinner, parent, false)
        if (attachToParent) parent.addView(root)
        if (root == null) throw java.lang.NullPointerException("rootView")
        return SpinnerItemBinding(root as TextView, root)
    }
}
