package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.velmevan.proxypass.R
import databinding.AppUsingItemBinding
import util.ViewFinder

/**
 * Builds the list_item_app_using binding. It throws NullPointerException naming the first required
 * child ID not found.
 */
object AppUsingItemBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> AppUsingItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): AppUsingItemBinding {
        // Inflating with attach=false returns the item view itself rather than the parent.
        // Attaching is done separately below.
        val root = inflater.inflate(R.layout.list_item_app_using, parent, false)
        if (attachToParent) parent.addView(root)
        // activate is checked before icon, so if both are missing the error names activate.
        val activate = ViewFinder.findChildViewById(R.id.activate, root) as SwitchCompat?
        if (activate != null) {
            val icon = ViewFinder.findChildViewById(R.id.icon, root) as ImageView?
            if (icon != null)
                return AppUsingItemBinding(root as ConstraintLayout, activate, icon) else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.icon)))
        } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.activate)))
    }
}
