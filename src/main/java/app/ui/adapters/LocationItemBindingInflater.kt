/*
 * Inflates list_item_location into a LocationItemBinding for LocationViewHolder. The root is
 * inflated without attaching and is added to parent only when attachToParent is true. The four
 * children are checked in a fixed order: arrow_expand, country_name, flag, servers_count. The
 * first one not found ends the call with a NullPointerException whose message holds that id's
 * resource name, so a layout missing two of them reports only the earlier one.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.LocationItemBinding
import androidx.viewbinding.ViewBindings

object LocationItemBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> LocationItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): LocationItemBinding {
        val root = inflater.inflate(R.layout.list_item_location, parent, false)
        if (attachToParent) parent.addView(root)
        val arrowExpand = ViewBindings.findChildViewById<View>(root, R.id.arrow_expand) as AppCompatImageView?
        if (arrowExpand != null) {
            val countryName = ViewBindings.findChildViewById<View>(root, R.id.country_name) as AppCompatTextView?
            if (countryName != null) {
                val flag = ViewBindings.findChildViewById<View>(root, R.id.flag) as AppCompatImageView?
                if (flag != null) {
                    val serversCount = ViewBindings.findChildViewById<View>(root, R.id.servers_count) as AppCompatTextView?
                    if (serversCount != null)
                        // The root is cast to CardView, so a layout with another root type fails
                        // here with ClassCastException.
                        return LocationItemBinding(root as CardView, arrowExpand, countryName, flag, serversCount) else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.servers_count)))
                } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.flag)))
            } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.country_name)))
        } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.arrow_expand)))
    }
}
