/*
 * Builds the LocationServerItemBinding used by ServerViewHolder from list_item_location_server. It
 * inflates the row detached, adds it to parent only on request, then looks up ten children one
 * after another, each lookup nested inside the success of the one before. The first missing id
 * ends the call with a NullPointerException naming that id. Only when every child is found is the
 * binding created, with the ConstraintLayout root and the children in lookup order.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.velmevan.proxypass.R
import com.velmevan.proxypass.databinding.LocationServerItemBinding
import androidx.viewbinding.ViewBindings

object LocationServerItemBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> LocationServerItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): LocationServerItemBinding {
        // With attachToRoot false the returned view is the row itself rather than parent; parent
        // is still passed so the row gets layout params from it.
        val root = inflater.inflate(R.layout.list_item_location_server, parent, false)
        // Added after inflation, so the binding is built from the same root whether or not it is
        // attached.
        if (attachToParent) parent.addView(root)
        val access = ViewBindings.findChildViewById<View>(root, R.id.access) as AppCompatTextView?
        if (access != null) {
            val cityName = ViewBindings.findChildViewById<View>(root, R.id.city_name) as AppCompatTextView?
            if (cityName != null) {
                val connectedDevices = ViewBindings.findChildViewById<View>(root, R.id.connected_devices) as AppCompatTextView?
                if (connectedDevices != null) {
                    val freeConnectDuration = ViewBindings.findChildViewById<View>(root, R.id.free_connect_duration) as AppCompatTextView?
                    if (freeConnectDuration != null) {
                        // horizontal_line and the two vertical lines are kept as plain View with
                        // no cast, so only their presence is checked.
                        val horizontalLine: View? = ViewBindings.findChildViewById<View>(root, R.id.horizontal_line)
                        if (horizontalLine != null) {
                            val options = ViewBindings.findChildViewById<View>(root, R.id.options) as AppCompatImageButton?
                            if (options != null) {
                                val ping = ViewBindings.findChildViewById<View>(root, R.id.ping) as AppCompatTextView?
                                if (ping != null) {
                                    val protocol = ViewBindings.findChildViewById<View>(root, R.id.protocol) as AppCompatTextView?
                                    if (protocol != null) {
                                        val verticalLineBottom: View? = ViewBindings.findChildViewById<View>(root, R.id.vertical_line_bottom)
                                        if (verticalLineBottom != null) {
                                            val verticalLineTop: View? = ViewBindings.findChildViewById<View>(root, R.id.vertical_line_top)
                                            if (verticalLineTop != null)
                                                // Reached only when all ten lookups succeed; e.g. a
                                                // layout lacking ping throws at the ping check even
                                                // if protocol is also missing, and the later ids are
                                                // never looked up.
                                                return LocationServerItemBinding(root as ConstraintLayout, access, cityName, connectedDevices, freeConnectDuration, horizontalLine, options, ping, protocol, verticalLineBottom, verticalLineTop) else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.vertical_line_top)))
                                        } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.vertical_line_bottom)))
                                    } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.protocol)))
                                } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.ping)))
                            } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.options)))
                        } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.horizontal_line)))
                    } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.free_connect_duration)))
                } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.connected_devices)))
            } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.city_name)))
        } else throw java.lang.NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.access)))
    }
}
