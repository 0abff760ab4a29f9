/*
 * Inflates list_item_app_using into an AppUsingItemBinding, in the (inflater, parent, attach)
 * function shape that AppViewHolder hands to BaseViewHolder. The view is created detached and is
 * added to parent only when attachToParent is true. The activate switch and then the icon are
 * looked up, and a NullPointerException naming the first missing id ends the call.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.AppUsingItemBinding
import androidx.viewbinding.ViewBindings

object AppUsingItemBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> AppUsingItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): AppUsingItemBinding {
        val root = inflater.inflate(R.layout.list_item_app_using, parent, false)
        if (attachToParent) parent.addView(root)
        val activate = ViewBindings.findChildViewById<View>(root, R.id.activate) as SwitchCompat?
        if (activate != null) {
            val icon = ViewBindings.findChildViewById<View>(root, R.id.icon) as ImageView?
            if (icon != null)
                return AppUsingItemBinding(root as ConstraintLayout, activate, icon) else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.icon)))
        } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.activate)))
    }
}
